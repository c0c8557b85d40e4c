package app.gwm.model;

public class ConfWordItem {
}
