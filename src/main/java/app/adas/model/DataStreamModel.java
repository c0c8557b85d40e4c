package app.adas.model;

public class DataStreamModel {
}
