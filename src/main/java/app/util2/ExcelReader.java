/*
 * Loads one sheet of an Excel workbook from the app's assets with jxl and gives access to its
 * cells and row count. open must succeed before getCell is used; getRowCount checks the opened
 * flag and gives 0 until then. close releases the workbook.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * excel读取
 */
public class ExcelReader {

    public Context context;

    public Workbook workbook;

    public Sheet sheet;

    public boolean opened;

    public ExcelReader(Context context) {
        this.context = context;
        this.opened = false;
    }

    /**
     * Only the workbook is closed; opened and sheet keep their values.
     */
    public void close(){
        if(workbook != null) {
            workbook.close();
        }
    }

    /**
     * The sheet stays null until open succeeds.
     */
    public Cell getCell(int col, int row) {
        return sheet.getCell(col, row);
    }

    /**
     * Opens the given sheet of an Excel workbook stored in the assets.
     */
    public boolean open(String fileName, int sheetNo) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(fileName);
            // A bad file name, an unreadable workbook or a sheet index out of range ends in the
            // catch, which leaves opened false and returns false.
            workbook = Workbook.getWorkbook(in);
            sheet = workbook.getSheet(sheetNo);
            // The flag is set only after the sheet is fetched, so getRowCount never reads a sheet
            // from a failed open.
            opened = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public int getRowCount( ) {
        // Returns 0 until open has succeeded.
        if(opened) {
            return sheet.getRows();
        }
        return 0;
    }
}
