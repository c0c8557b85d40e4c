package app.util2.soft;

public class SoftItem {
}
