package app.core.pro.flight.model;

public class HistoryItem {
}
