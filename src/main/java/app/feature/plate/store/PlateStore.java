package app.feature.plate.store;

public class PlateStore {
}
