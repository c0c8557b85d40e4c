package app.suite.core.config;

public class AppConstants {
}
