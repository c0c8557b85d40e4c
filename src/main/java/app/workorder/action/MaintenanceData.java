package app.workorder.action;

public class MaintenanceData {
}
