package devicelink;

public class DeviceLinkManager {
}
