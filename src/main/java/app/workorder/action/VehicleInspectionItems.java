package app.workorder.action;

public class VehicleInspectionItems {
}
