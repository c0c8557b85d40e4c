package app.util2.date;

public class DateUtils {
}
