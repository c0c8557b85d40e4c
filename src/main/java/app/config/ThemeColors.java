package app.config;

public class ThemeColors {
}
