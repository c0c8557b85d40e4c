package app.maintain.station;

/** A vehicle record as the engine database stores it: the same values as VehicleInfo2. */
public class VehicleRecord extends VehicleInfo2 {
}
