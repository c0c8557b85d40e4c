package app.adas.model;

public class AdasReportInfo {
}
