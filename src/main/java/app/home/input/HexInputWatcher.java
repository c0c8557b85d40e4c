package app.home.input;

public class HexInputWatcher {
}
