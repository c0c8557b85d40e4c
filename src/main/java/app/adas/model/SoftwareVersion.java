package app.adas.model;

public class SoftwareVersion {
}
