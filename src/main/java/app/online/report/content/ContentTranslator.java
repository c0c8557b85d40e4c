package app.online.report.content;

public class ContentTranslator {
}
