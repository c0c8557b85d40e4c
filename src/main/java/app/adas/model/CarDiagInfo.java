package app.adas.model;

public class CarDiagInfo {
}
