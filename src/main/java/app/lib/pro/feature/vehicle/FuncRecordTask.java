package app.lib.pro.feature.vehicle;

public class FuncRecordTask {
}
