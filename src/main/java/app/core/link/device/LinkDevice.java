package app.core.link.device;

public class LinkDevice {
}
