package app.gwm.model;

public class BaseModel {
}
