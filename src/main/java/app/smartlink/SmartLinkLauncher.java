package app.smartlink;

public class SmartLinkLauncher {
}
