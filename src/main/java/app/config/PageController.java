package app.config;

public interface PageController {
}
