package app.datastream.graph;

public class ReferenceLineController {
}
