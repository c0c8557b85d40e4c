package app.config;

public class AppStateChecker {
}
