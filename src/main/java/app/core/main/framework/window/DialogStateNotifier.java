package app.core.main.framework.window;

public class DialogStateNotifier {
}
