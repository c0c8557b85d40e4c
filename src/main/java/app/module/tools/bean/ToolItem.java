package app.module.tools.bean;

public class ToolItem {
}
