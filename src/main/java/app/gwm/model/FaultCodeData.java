package app.gwm.model;

public class FaultCodeData {
}
