package app.gwm.model;

public class AntitheftResult {
}
