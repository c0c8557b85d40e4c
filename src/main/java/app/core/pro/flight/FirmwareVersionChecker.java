package app.core.pro.flight;

public class FirmwareVersionChecker {
}
