package app.ui.gauge;

public class ScaleGraphView {
}
