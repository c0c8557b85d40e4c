package shared.core.event.bus.client;

public class EventClient {
}
