package app.chery.report;

public class FlashProcessHolder {
}
