package app.adas.model;

public class AdasResultInfo {
}
