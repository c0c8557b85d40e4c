package com.app.diagnose.business.condition;

public class DiagnoseRecord {
}
