package app.adas.model;

public class DtcNameMap {
}
