package core.common.pro.activity.diag.view;

public class TpmsDialog {
}
