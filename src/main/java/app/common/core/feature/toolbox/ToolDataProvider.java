package app.common.core.feature.toolbox;

public class ToolDataProvider {
}
