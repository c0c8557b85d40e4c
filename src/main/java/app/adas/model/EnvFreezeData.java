package app.adas.model;

public class EnvFreezeData {
}
