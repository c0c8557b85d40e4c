package app.action;

public class NavigationHelper {
}
