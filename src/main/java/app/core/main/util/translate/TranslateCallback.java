package app.core.main.util.translate;

public interface TranslateCallback {
}
