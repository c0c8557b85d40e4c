package shared.common.pro.app.diag.tools;

public class TipsDialog {
}
