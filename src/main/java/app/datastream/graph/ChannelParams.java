package app.datastream.graph;

/** What the page hosting a data stream graph is told by the graph. */
public class ChannelParams {
    public interface PointsListener {
        /** The graph asks to be shown or, after a tap on it, hidden. */
        void setGraphVisible(boolean visible);
    }
}
