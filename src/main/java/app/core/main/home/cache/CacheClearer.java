package app.core.main.home.cache;

public class CacheClearer {
}
