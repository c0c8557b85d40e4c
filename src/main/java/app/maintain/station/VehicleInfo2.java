package app.maintain.station;

public class VehicleInfo2 {
}
