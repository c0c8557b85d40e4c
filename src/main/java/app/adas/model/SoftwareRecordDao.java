package app.adas.model;

public class SoftwareRecordDao {
}
