package app.core.pro.utils.db;

public class SoftwareDbManager {
}
