package app.core.event;

public class BusEvents {
}
