package app.api;

public class HomeMenuItem {
}
