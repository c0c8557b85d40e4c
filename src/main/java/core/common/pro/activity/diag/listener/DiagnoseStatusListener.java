package core.common.pro.activity.diag.listener;

public interface DiagnoseStatusListener {
}
