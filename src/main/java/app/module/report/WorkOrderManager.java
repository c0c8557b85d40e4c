package app.module.report;

public class WorkOrderManager {
}
