package app.maintain.station;

public class VinInputDialog {
}
