package app.model.bean;

/** A report entry handed to a MenuCallback when a menu's reports are loaded. */
public class ReportItem {
}
