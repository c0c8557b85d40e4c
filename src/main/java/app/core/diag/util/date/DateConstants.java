package app.core.diag.util.date;

public class DateConstants {
}
