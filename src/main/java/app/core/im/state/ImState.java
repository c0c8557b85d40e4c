package app.core.im.state;

public class ImState {
}
