package common.util.lang;

public class LanguageConstants {
}
