package app.adas.model;

public class DiagnoseReport {
}
