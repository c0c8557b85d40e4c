package device;

public class TpmsCache {
}
