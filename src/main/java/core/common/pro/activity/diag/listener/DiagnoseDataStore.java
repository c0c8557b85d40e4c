package core.common.pro.activity.diag.listener;

public interface DiagnoseDataStore {
}
