package com.renvenix.x431pro.activity.pdf;

public class ReportIntentService {
}
