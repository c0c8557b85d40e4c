package app.ui.dialog;

public class MapSelectDialog {
}
