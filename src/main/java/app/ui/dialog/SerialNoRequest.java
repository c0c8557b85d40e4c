package app.ui.dialog;

public class SerialNoRequest {
}
