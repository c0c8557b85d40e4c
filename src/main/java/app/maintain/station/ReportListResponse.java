package app.maintain.station;

public class ReportListResponse {
}
