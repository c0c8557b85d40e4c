package app.diag.location.model;

public class LocationInfo {
}
