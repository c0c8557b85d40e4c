package app.config;

public class ContextSetup {
}
