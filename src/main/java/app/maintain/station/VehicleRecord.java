package app.maintain.station;

public class VehicleRecord {
}
