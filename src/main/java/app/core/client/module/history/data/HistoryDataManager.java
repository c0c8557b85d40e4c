package app.core.client.module.history.data;

public class HistoryDataManager {
}
