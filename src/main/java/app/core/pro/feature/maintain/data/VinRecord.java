package app.core.pro.feature.maintain.data;

public class VinRecord {
}
