package app.mine.menu;

public class ReportDataHelper {
}
