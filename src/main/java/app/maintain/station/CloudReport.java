package app.maintain.station;

public class CloudReport {
}
