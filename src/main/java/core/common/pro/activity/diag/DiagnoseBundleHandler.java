package core.common.pro.activity.diag;

public class DiagnoseBundleHandler {
}
