package app.core.base.util.lang;

public class LanguageUtil {
}
