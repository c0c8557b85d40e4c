package com.app.diagnose.business.condition;

import java.util.ArrayList;

/**
 * A page of diagnose data records found on the server: a result code (0 ok, 800 the service
 * needs buying) and the records.
 */
public class QueryResult {
    private int code = -1;
    private String msg;
    private ArrayList<DiagnoseRecord> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DiagnoseRecord> getData() {
        return data;
    }
}
