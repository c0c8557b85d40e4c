package lib.base.framework.util.screen;

public class ScreenHelper {
}
