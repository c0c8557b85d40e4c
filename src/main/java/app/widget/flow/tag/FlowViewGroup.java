package app.widget.flow.tag;

public class FlowViewGroup {
}
