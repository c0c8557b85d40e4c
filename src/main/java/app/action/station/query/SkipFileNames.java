package app.action.station.query;

public class SkipFileNames {
}
