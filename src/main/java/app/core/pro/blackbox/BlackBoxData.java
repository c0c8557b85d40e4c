package app.core.pro.blackbox;

public class BlackBoxData {
}
