package app.util2.db;

public class VersionRecord {
}
