package app.ui.server;

public class FloatingServerView {
}
