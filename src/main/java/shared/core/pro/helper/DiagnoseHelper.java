package shared.core.pro.helper;

public class DiagnoseHelper {
}
