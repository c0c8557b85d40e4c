package app.core.pro.util.car;

public class CarSoftwareItem {
}
