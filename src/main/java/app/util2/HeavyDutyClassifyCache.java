/*
 * Loads a spreadsheet that maps soft package IDs to classification strings into a shared
 * synchronized map on a background thread, and answers whether a package's classification contains
 * a given text. Lookups return false until loading has put entries in.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HeavyDutyClassifyCache {
    public static Map<String, String> classifyMap = Collections.synchronizedMap(new HashMap<String, String>());

    public static Map getClassifyMap() {
        return classifyMap;
    }

    /**
     * Returns at once; because the map is cleared first, callers during a reload see it empty or
     * partly filled. Column 0, trimmed, is the key and column 1 the value, one row per entry.
     */
    public static void loadClassify(final Context context) {
        new Thread() {
            @Override
            public void run() {
                getClassifyMap().clear();
                ExcelReader excelReader = new ExcelReader(context);
                if (excelReader.open("heavyduty_classfy.xls", 0)) {
                    for (int i = 0; i < excelReader.getRowCount(); i++) {
                        getClassifyMap().put(excelReader.getCell(0, i).getContents().trim(), excelReader.getCell(1, i).getContents());
                    }
                }
                excelReader.close();
            }
        }.start();
    }

    public static boolean containsClassify(String softpackageId, String classify) {
        Logger.info("yhx", "isContainTheClas.softpackageId=" + softpackageId + ",classify=" + classify);
        if (classifyMap.isEmpty() || TextUtils.isEmpty(softpackageId))
            return false;
        String value = classifyMap.get(softpackageId);
        Logger.info("yhx", "isContainTheClas.value=" + value);
        // This is a substring test: a value "AB,C" contains both "B" and "AB,C".
        if (value != null && !value.isEmpty())
            return value.contains(classify);
        return false;
    }
}
