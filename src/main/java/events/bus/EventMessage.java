package events.bus;

public class EventMessage {
}
