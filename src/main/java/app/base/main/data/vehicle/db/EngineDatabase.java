package app.base.main.data.vehicle.db;

public class EngineDatabase {
}
