package app.core.pro.util.menu;

public class MenuTitleHelper {
}
