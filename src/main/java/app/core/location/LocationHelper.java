package app.core.location;

public class LocationHelper {
}
