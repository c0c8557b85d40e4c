package app.util2;

public class PathUtil {
}
