package app.adas.model;

public class DiagnoseFeedbackHelper {
}
