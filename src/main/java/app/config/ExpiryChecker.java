package app.config;

public class ExpiryChecker {
}
