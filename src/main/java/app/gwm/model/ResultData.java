package app.gwm.model;

public class ResultData {
}
