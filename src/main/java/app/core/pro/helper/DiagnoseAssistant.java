package app.core.pro.helper;

public class DiagnoseAssistant {
}
