package app.maintain.station;

public class DataStreamManager {
}
