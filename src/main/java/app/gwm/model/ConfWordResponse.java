package app.gwm.model;

public class ConfWordResponse {
}
