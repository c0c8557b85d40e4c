package app.common;

public class BitmapLoader {
}
