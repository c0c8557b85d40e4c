package app.adas.model;

public class EnvReadinessData {
}
