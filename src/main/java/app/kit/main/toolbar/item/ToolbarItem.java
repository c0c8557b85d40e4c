package app.kit.main.toolbar.item;

public class ToolbarItem {
}
