package app.core.pro.module.keyboard;

public class PlateKeyboardUtil {
}
