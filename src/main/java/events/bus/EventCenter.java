package events.bus;

public class EventCenter {
}
