/*
 * Adds the test result part of the report: a section title, then a two-column table with one row
 * per system showing its name and mileage readings, each followed by rows for that system's ECU
 * information. The unit mode read from AppUtils decides how mileage and ECU values are formatted.
 * Fonts, the heading font, the document and the cell helpers come from ReportSection. The method
 * returns true once the table is added and false if iText throws a DocumentException.
 */
package app.diag.session;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicECUInfoBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import com.renvenix.x431.diag.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import app.adas.model.DiagnoseReport;
import app.util2.AppUtils;

import java.util.ArrayList;

/**
 * A specific section of the report.
 */
public class TestResultSection extends ReportSection {
    @Override
    public boolean addSection(Context context, DiagnoseReport model) {
        // Unit mode 0 becomes global = true and is handed to both getShowOdoListStr and
        // getValueAndUnit, so one setting formats every value in the table.
        boolean global = AppUtils.getUnitMode(context) == 0;
        // The mileage list is iterated without a null check, so the model must supply a non-null
        // list.
        ArrayList<MulODOInfo> odoInfoArrayList = model.getMulODOInfoArrayList();
        try {
            Font baseBodyFont = new Font(baseFont, 10, Font.NORMAL);
            baseBodyFont.setColor(BaseColor.BLACK);

            Font largeBodyFont = new Font(baseFont, 12, Font.NORMAL);
            baseBodyFont.setColor(BaseColor.BLACK);

            // Three grays mark the row levels: 219 for the header row, 243 for system rows and
            // 254, close to white, for ECU rows.
            BaseColor shallowColor = new BaseColor(219, 219, 219);
            BaseColor medianColor = new BaseColor(243, 243, 243);
            BaseColor deepColor = new BaseColor(254, 254, 254);

            // The title is its own table, added before the data table so it appears above it.
            PdfPTable table = createSectionTitle(this.context.getString(R.string.report_test_result), headingFont, null);
            document.add(table);

            PdfPTable pdfPTable1 = new PdfPTable(2);
            PdfPCell cell;
            pdfPTable1.getDefaultCell().setPaddingBottom(20);
            pdfPTable1.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            // Equal halves: names on the left, readings on the right.
            float[] columnsWidth1 = new float[]{0.5f, 0.5f};
            pdfPTable1.setWidths(columnsWidth1);
            pdfPTable1.setWidthPercentage(100);

            // Header row: the first cell is left aligned and the second centered, matching the
            // alignment used in every data row below.
            cell = createPaddedAlignedCell(
                    context.getString(R.string.system_table_name),
                    normalFont,
                    false,
                    shallowColor,
                    PdfReportBuilder.ReportStyles.silverColor,
                    10,
                    10,
                    0,
                    10,
                    Element.ALIGN_LEFT,
                    5);

            pdfPTable1.addCell(cell);

            cell = createPaddedAlignedCell(
                    context.getString(R.string.report_test_mileage),
                    normalFont,
                    false,
                    shallowColor,
                    PdfReportBuilder.ReportStyles.silverColor,
                    0,
                    10,
                    0,
                    10,
                    Element.ALIGN_CENTER,
                    5);
            pdfPTable1.addCell(cell);

            for (MulODOInfo odoInfo : odoInfoArrayList) {
                cell = createPaddedAlignedCell(
                        odoInfo.getSystem_name(),
                        largeBodyFont,
                        false,
                        medianColor,
                        PdfReportBuilder.ReportStyles.silverColor,
                        10,
                        10,
                        0,
                        10,
                        Element.ALIGN_LEFT,
                        5);
                pdfPTable1.addCell(cell);

                cell = createPaddedAlignedCell(
                        odoInfo.getShowOdoListStr(global),
                        largeBodyFont,
                        false,
                        medianColor,
                        PdfReportBuilder.ReportStyles.silverColor,
                        0,
                        10,
                        0,
                        10,
                        Element.ALIGN_CENTER,
                        5);
                pdfPTable1.addCell(cell);

                // ECU rows appear only when the list has entries; each gives a title and a
                // value-with-unit pair, with a first padding value of 20 instead of the 10 used
                // for system rows.
                if (odoInfo.getBasicECUInfoList().size() > 0) {
                    for (BasicECUInfoBean ecuInfo : odoInfo.getBasicECUInfoList()) {
                        cell = createPaddedAlignedCell(
                                ecuInfo.getTitle(),
                                baseBodyFont,
                                false,
                                deepColor,
                                PdfReportBuilder.ReportStyles.silverColor,
                                20,
                                10,
                                0,
                                10,
                                Element.ALIGN_LEFT,
                                5);
                        pdfPTable1.addCell(cell);

                        cell = createPaddedAlignedCell(
                                ecuInfo.getValueAndUnit(global),
                                baseBodyFont,
                                false,
                                deepColor,
                                PdfReportBuilder.ReportStyles.silverColor,
                                0,
                                10,
                                0,
                                10,
                                Element.ALIGN_CENTER,
                                5);
                        pdfPTable1.addCell(cell);
                    }
                }
            }
            // The table is added once, after all rows, so a DocumentException while filling it
            // leaves none of the data table in the document, though the title has already been
            // added.
            document.add(pdfPTable1);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
