package app.adas.model;

public class DataStreamRecord {
}
