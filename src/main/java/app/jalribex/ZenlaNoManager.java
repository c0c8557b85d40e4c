package app.jalribex;

public class ZenlaNoManager {
}
