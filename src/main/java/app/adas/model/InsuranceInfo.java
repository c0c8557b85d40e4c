package app.adas.model;

public class InsuranceInfo {
}
