package app.core.diag.util.render;

public class ReportBitmapRenderer {
}
