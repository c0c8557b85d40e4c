package diag.device.serial;

public class SerialChecker {
}
