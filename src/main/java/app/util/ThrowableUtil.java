package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of throwables for logs and error answers.
 */
public class ThrowableUtil {

    /** The full stack trace, causes included, as printStackTrace writes it. */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String toStackTrace(Throwable throwable) {
        return stackTraceToString(throwable);
    }

    /** "Class: message" of the throwable and each cause, joined by " <- ". */
    public static String toMessage(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (sb.length() > 0) {
                sb.append(" <- ");
            }
            sb.append(t.getClass().getName()).append(": ").append(t.getMessage());
        }
        return sb.toString();
    }
}
