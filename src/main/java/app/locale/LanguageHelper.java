package app.locale;

public class LanguageHelper {
}
