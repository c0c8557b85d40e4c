package app.core.pro.module.record;

public class DataManager {
}
