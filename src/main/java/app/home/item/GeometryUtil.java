package app.home.item;

public class GeometryUtil {
}
