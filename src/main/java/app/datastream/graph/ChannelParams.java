package app.datastream.graph;

public class ChannelParams {
}
