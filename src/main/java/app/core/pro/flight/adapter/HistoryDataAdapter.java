package app.core.pro.flight.adapter;

public class HistoryDataAdapter {
}
