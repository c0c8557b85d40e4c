package app.core.pro.activity.navigation;

public class PageNavigator {
}
