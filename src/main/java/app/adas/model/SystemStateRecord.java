package app.adas.model;

public class SystemStateRecord {
}
