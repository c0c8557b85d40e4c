package app.core.event.bus;

public class EventBus {
}
