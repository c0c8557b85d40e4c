package app.lib.pro.feature.vehicle;

public class VehicleInfoHolder {
}
