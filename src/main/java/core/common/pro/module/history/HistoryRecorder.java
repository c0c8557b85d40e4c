package core.common.pro.module.history;

public class HistoryRecorder {
}
