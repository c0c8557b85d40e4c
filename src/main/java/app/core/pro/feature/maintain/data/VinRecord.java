package app.core.pro.feature.maintain.data;

import app.maintain.station.VehicleInfo2;

/** The software package, model and year found for a VIN, saved to the engine database. */
public class VinRecord extends VehicleInfo2 {
}
