package app.core.pro.module.server;

public class ReconnectDialogHelper {
}
