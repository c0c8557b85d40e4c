package app.adas.model;

public class EnvEmissionData {
}
