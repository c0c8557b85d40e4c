package app.gwm.model;

public class PzzConfigResult {
}
