package app.datastream.graph;

public class MeasureSubject {
}
