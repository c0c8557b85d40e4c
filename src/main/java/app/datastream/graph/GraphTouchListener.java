package app.datastream.graph;

public class GraphTouchListener {
}
