package engine.datastream;

public class DataStreamItem {
}
