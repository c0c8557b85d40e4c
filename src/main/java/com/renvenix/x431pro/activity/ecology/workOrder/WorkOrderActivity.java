package com.renvenix.x431pro.activity.ecology.workOrder;

public class WorkOrderActivity {
}
