package app.gwm.model;

public class TreeResult {
}
