package app.gwm.model;

public class DirVersionResult {
}
