package app.core.vehicle.info;

public class VehicleInfo2 {
}
