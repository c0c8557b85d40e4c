/*
 * Writes a diagnostic report into an iText Document section by section: a cover page, data stream
 * readings, fault codes and a per-system inspection summary. A single shared instance lives in a
 * static field, created by the first getOrCreate and cleared by reset, and the fonts built in the
 * constructor are used by every section method. Each section method reassigns the inherited
 * currentTable, fills it with cells from the inherited cell helpers and adds it to the document,
 * then does the same for the next block, so tables appear in the PDF in call order. Callers fix
 * the order of the report by the order in which they invoke the section methods.
 */
package app.diag.session;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import app.adas.model.DiagnoseReport;
import app.log.Logger;

/**
 * Builds the sections of the diagnose report into the given Document.
 */
public class ReportBuilder extends PdfReportBuilder {
    /**
     * Holds the one shared builder; it stays null until getOrCreate is called and goes back to
     * null after reset.
     */
    public static ReportBuilder instance;
    /**
     * Context given to the constructor; it is passed to initialize and used to load the report
     * logo bitmap, while section text is read through the inherited context field.
     */
    public Context appContext;

    /**
     * Fonts shared by all sections: sectionFont for section titles at 14pt bold, textFont for body
     * cells, boldFont2 for table headings, labelFont2 for the repair type label on the cover, and
     * warnFont for systems that report fault codes.
     */
    public Font sectionFont;
    public Font textFont;
    public Font labelFont2;
    public Font boldFont2;
    public Font warnFont;

    public ReportBuilder(Context context, Document document) {
        // The fonts are made from baseFont, which initialize loads.
        appContext = context;
        initialize(appContext, false);
        sectionFont = new Font(baseFont, 14, Font.BOLD, ReportStyles.navyColor);
        textFont = new Font(baseFont, 12, Font.NORMAL, ReportStyles.navyColor);
        labelFont2 = new Font(baseFont, 12, Font.NORMAL, ReportStyles.yellowColor);
        boldFont2 = new Font(baseFont, 12, Font.BOLD, ReportStyles.navyColor);
        warnFont = new Font(baseFont, 12, Font.NORMAL, ReportStyles.redAlertColor);
        // The target document is stored last; every section method adds its tables to it.
        this.document = document;
    }

    /**
     * Returns the shared builder without creating one, so it yields null before the first
     * getOrCreate or after reset.
     */
    public static ReportBuilder getInstance() {
        return instance;
    }

    /**
     * Creates the builder only on the first call; later calls return the existing instance and
     * ignore their context and document arguments, so writing a new document needs reset first.
     */
    public static ReportBuilder getOrCreate(Context context, Document document) {
        if (instance == null) {
            instance = new ReportBuilder(context, document);
        }
        return instance;
    }

    /**
     * Clears the static instance rather than any state of this object, so the next getOrCreate
     * builds a fresh builder with new fonts and the new document.
     */
    public void reset() {
        instance = null;
    }

    // Data stream section
    public void addDataStreamSection(DiagnoseReport reportModel) throws DocumentException {
        // The whole section, title included, is skipped when the report or its data stream model
        // is null, but the separator at the end is still added.
        if (reportModel != null && reportModel.getDataStreamModel() != null) {
            // The title is wrapped in a one-column outer table through createTableCell so it spans
            // the full page width.
            currentTable = new PdfPTable(1);
            currentTable.setWidthPercentage(100f);
            PdfPTable table = new PdfPTable(1);
            // title
            table.addCell(createWrappedCell(context.getString(R.string.fragment_title_datastreamshow), sectionFont, true));
            PdfPCell containerCell = createTableCell(table);
            currentTable.addCell(containerCell);
            document.add(currentTable);

            // table header
            currentTable = new PdfPTable(4);
            // Header and rows are separate tables with the same four equal weights, so each column
            // takes 25% of the width in both and the headings line up with the values below them.
            currentTable.setWidths(new int[]{1, 1, 1, 1});
            currentTable.setWidthPercentage(100f);
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_title), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_value), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_stand_range), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_unit), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            document.add(currentTable);

            // table content
            Logger.log("dev", "here111111,size" + reportModel.getDataStreamModel().getDataStreamList().size());
            currentTable = new PdfPTable(4);
            currentTable.setWidths(new int[]{1, 1, 1, 1});
            currentTable.setWidthPercentage(100f);
            // One row of four cells per data stream item; with an empty list no rows are added
            // under the header.
            for (BasicDataStreamBean item : reportModel.getDataStreamModel().getDataStreamList()) {
                currentTable.addCell(createBorderedAlignedCell(item.getTitle(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                currentTable.addCell(createBorderedAlignedCell(item.getValue(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                // The standard range column shows each item's source standard value only when the
                // model's stand-value flag equals "1"; any other flag prints "--" in every row.
                currentTable.addCell(createBorderedAlignedCell(reportModel.getDataStreamModel().getHaveStandValue().equals("1") ? item.getSrcStandardValue() : "--", textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                currentTable.addCell(createBorderedAlignedCell(item.getUnit(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            }
            document.add(currentTable);
        }
        // Added whether or not the section had data.
        addSeparatorLine(100, 16, PdfPCell.NO_BORDER, ReportStyles.navyColor, 1.5f, 10);
    }

    // Fault code section
    public void addFaultCodeSection(DiagnoseReport reportModel) throws DocumentException {
        // Unlike the data stream section, an empty fault code list also skips the title and header
        // here.
        if (reportModel != null && reportModel.getFaultCodeBeanList() != null && !reportModel.getFaultCodeBeanList().isEmpty()) {
            currentTable = new PdfPTable(1);
            currentTable.setWidthPercentage(100f);
            PdfPTable table = new PdfPTable(1);
            table.addCell(createWrappedCell(context.getString(R.string.fault_code), sectionFont, true));
            PdfPCell containerCell = createTableCell(table);
            currentTable.addCell(containerCell);
            document.add(currentTable);

            // table header
            currentTable = new PdfPTable(3);
            // Three equal weights give each column a third of the width, shared by the header and
            // row tables.
            currentTable.setWidths(new int[]{1, 1, 1});
            currentTable.setWidthPercentage(100f);
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_fault_title), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_fault_value), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_fault_statue), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            document.add(currentTable);

            // table content
            currentTable = new PdfPTable(3);
            currentTable.setWidths(new int[]{1, 1, 1});
            currentTable.setWidthPercentage(100f);
            // Each fault gives one row: its title, the value returned by getContext, and its
            // status.
            for (BasicFaultCodeBean item : reportModel.getFaultCodeBeanList()) {
                currentTable.addCell(createBorderedAlignedCell(item.getTitle(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                currentTable.addCell(createBorderedAlignedCell(item.getContext(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                currentTable.addCell(createBorderedAlignedCell(item.getStatus(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            }
            document.add(currentTable);
        }
        addSeparatorLine(100, 16, PdfPCell.NO_BORDER, ReportStyles.navyColor, 1.5f, 10);
    }

    /**
     * reportModel is dereferenced without a null check, so callers must pass a non-null report;
     * the title block, voltage and system count are always written.
     */
    public void addInspectionSection(DiagnoseReport reportModel) throws DocumentException {
        currentTable = new PdfPTable(1);
        currentTable.setWidthPercentage(100f);
        PdfPTable table = new PdfPTable(1);
        table.addCell(createWrappedCell(context.getString(R.string.title_inspection_result), sectionFont, true));
        // A null or empty voltage string is shown as "--".
        table.addCell(createWrappedCell(context.getString(R.string.vehicle_voltage) + (TextUtils.isEmpty(reportModel.getStrVoltage()) ? "--" : reportModel.getStrVoltage()), textFont, true));
        // The system count is the size of the system state list, or 0 when it is null, followed by
        // a closing parenthesis; for three systems the line ends in "3)".
        table.addCell(createWrappedCell(context.getString(R.string.system_total_num)
                + (reportModel.getSystemStateBeanList() == null ? 0 : reportModel.getSystemStateBeanList().size()) + ")", boldFont2, true));
        currentTable.addCell(createTableCell(table));
        document.add(currentTable);

        currentTable = new PdfPTable(2);
        // Weights 2:1 give the system name two thirds of the width and the status one third; the
        // row table below uses the same weights so the columns align.
        currentTable.setWidths(new int[]{2, 1});
        currentTable.setWidthPercentage(100f);
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.system), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.system_ecu_status), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
        document.add(currentTable);

        // With a null or empty state list the header is still printed but no rows follow it.
        if (reportModel.getSystemStateBeanList() != null && !reportModel.getSystemStateBeanList().isEmpty()) {
            currentTable = new PdfPTable(2);
            currentTable.setWidths(new int[]{2, 1});
            currentTable.setWidthPercentage(100f);
            for (BasicSystemStatusBean item : reportModel.getSystemStateBeanList()) {
                currentTable.addCell(createBorderedAlignedCell(item.getSystemName(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                // Status defaults to the OK text in the normal font and is replaced only when the
                // system has at least one fault code.
                String resultStr = context.getString(R.string.systemstatus_ok);
                Font statusFont = textFont;
                if (null != item.getSystemFaultCodeBean() && !item.getSystemFaultCodeBean().isEmpty()) {
                    // The number of fault codes and a closing parenthesis are appended and the
                    // cell switches to warnFont; a system with 2 codes ends in "2)".
                    resultStr = context.getString(R.string.systemstatus_dtc) + item.getSystemFaultCodeBean().size() + ")";
                    statusFont = warnFont;
                }
                currentTable.addCell(createBorderedAlignedCell(resultStr, statusFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            }
            document.add(currentTable);
        }

        // The faulty-system block is written only when the error list has entries, and its title
        // carries the number of entries in that list, not the number of faults.
        if (reportModel.getSystemStatusListErr() != null && !reportModel.getSystemStatusListErr().isEmpty()) {
            currentTable = new PdfPTable(1);
            currentTable.setWidthPercentage(100f);
            PdfPTable table1 = new PdfPTable(1);
            table1.addCell(createWrappedCell(context.getString(R.string.title_absystem) + reportModel.getSystemStatusListErr().size() + ")", sectionFont, true));
            currentTable.addCell(createTableCell(table1));
            document.add(currentTable);

            currentTable = new PdfPTable(4);
            currentTable.setWidths(new int[]{1, 1, 1, 1});
            currentTable.setWidthPercentage(100f);
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.system), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_fault_title), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.system_table_description), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.system_ecu_status), boldFont2, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
            document.add(currentTable);

            currentTable = new PdfPTable(4);
            currentTable.setWidths(new int[]{1, 1, 1, 1});
            currentTable.setWidthPercentage(100f);
            // Rows are expanded per fault code: a system with 3 codes yields 3 rows, each
            // repeating the system name, and a system with an empty code list yields none.
            for (BasicSystemStatusBean item : reportModel.getSystemStatusListErr()) {
                for (BasicFaultCodeBean fault : item.getSystemFaultCodeBean()) {
                    currentTable.addCell(createBorderedAlignedCell(item.getSystemName(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                    currentTable.addCell(createBorderedAlignedCell(fault.getTitle(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                    currentTable.addCell(createBorderedAlignedCell(fault.getContext(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                    currentTable.addCell(createBorderedAlignedCell(fault.getStatus(), textFont, true, null, ReportStyles.navyColor, Element.ALIGN_CENTER, 5));
                }
            }
            document.add(currentTable);
        }
        addSeparatorLine(100, 16, PdfPCell.NO_BORDER, ReportStyles.navyColor, 1.5f, 10);
    }

    /**
     * Builds the report header: a 2:1 row with title, date and repair type on the left and an icon
     * on the right, then a two-column block of test shop and version details, then vehicle details
     * beside an optional logo, each block followed by a separator.
     */
    public void addCoverPage(DiagnoseReport reportModel) throws DocumentException {
        // Sets the PDF subject metadata; it adds no visible content.
        document.addSubject("Acme");
        currentTable = new PdfPTable(2);
        currentTable.setWidths(new int[]{2, 1});
        currentTable.setWidthPercentage(100f);
        PdfPTable table = new PdfPTable(1);
        table.addCell(createWrappedCell(context.getString(R.string.str_report), sectionFont, true));

        // top left
        PdfPTable subTable12 = new PdfPTable(2);
        subTable12.setWidths(new int[]{1, 1});
        subTable12.setWidthPercentage(100f);
        // The date is appended as returned by getStrTime, with no "--" substitute unlike the
        // detail lines further down.
        subTable12.addCell(createTextCell(context.getString(R.string.diagnose_report_date) + reportModel.getStrTime(), textFont));
        // The repair type sits in the left half of a nested two-column table with a spacer on the
        // right; since subTable12 already halves the 2/3 left column, the bordered label spans
        // about 1/6 of the page width.
        PdfPTable nestedSubTable12 = new PdfPTable(2);
        nestedSubTable12.setWidths(new int[]{1, 1});
        nestedSubTable12.setWidthPercentage(100f);
        nestedSubTable12.addCell(createBorderedAlignedCell(reportModel.getStrRepairType(), labelFont2, true, ReportStyles.navyColor, null, 0, 5));
        nestedSubTable12.addCell(createSpacerCell());
        subTable12.addCell(createTableCell(nestedSubTable12));
        table.addCell(createTableCell(subTable12));
        currentTable.addCell(createTableCell(table));

        // top right icon
        PdfPCell iconCell = new PdfPCell(createScaledImage(context, R.drawable.report_icon_magnei, 40));
        iconCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        iconCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        iconCell.setBorder(PdfPCell.NO_BORDER);
        currentTable.addCell(iconCell);
        document.add(currentTable);

        addSeparatorLine(100, 16, PdfPCell.NO_BORDER, ReportStyles.navyColor, 1.5f, 10);
        currentTable = new PdfPTable(2);
        // Two equal columns put the test shop details on the left and the software version details
        // on the right.
        currentTable.setWidths(new int[]{1, 1});
        currentTable.setWidthPercentage(100f);

        PdfPTable table2 = new PdfPTable(1);
        table2.addCell(createWrappedCell(context.getString(R.string.report_test_institutions), sectionFont, true));
        // Each detail line is its label followed by the value, with "--" when the value is null or
        // empty, both of which TextUtils.isEmpty reports as empty.
        table2.addCell(createWrappedCell(context.getResources().getString(R.string.diagnose_report_repairplant) + (TextUtils.isEmpty(reportModel.getStrShopName()) ? "--" : reportModel.getStrShopName()), textFont, true));
        table2.addCell(createWrappedCell(context.getResources().getString(R.string.report_master_name) + (TextUtils.isEmpty(reportModel.getStrTester()) ? "--" : reportModel.getStrTester()), textFont, true));
        table2.addCell(createWrappedCell(context.getResources().getString(R.string.diagnose_report_address) + (TextUtils.isEmpty(reportModel.getStrAddr()) ? "--" : reportModel.getStrAddr()), textFont, true));
        currentTable.addCell(createTableCell(table2));

        PdfPTable table3 = new PdfPTable(1);
        table3.addCell(createWrappedCell(context.getResources().getString(R.string.down_version_txt), sectionFont, true));
        table3.addCell(createWrappedCell(context.getResources().getString(R.string.report_devicesn) + (TextUtils.isEmpty(reportModel.getStrSerialNo()) ? "--" : reportModel.getStrSerialNo()), textFont, true));
        table3.addCell(createWrappedCell(context.getResources().getString(R.string.report_diagsoftversion) + (TextUtils.isEmpty(reportModel.getStrSoftVer()) ? "--" : reportModel.getStrSoftVer()), textFont, true));
        table3.addCell(createWrappedCell(context.getResources().getString(R.string.report_diagappversion) + (TextUtils.isEmpty(reportModel.getStrApkVer()) ? "--" : reportModel.getStrApkVer()), textFont, true));
        currentTable.addCell(createTableCell(table3));

        document.add(currentTable);
        addSeparatorLine(100, 16, PdfPCell.NO_BORDER, ReportStyles.navyColor, 1.5f, 10);

        currentTable = new PdfPTable(2);
        currentTable.setWidths(new int[]{1, 1});
        currentTable.setWidthPercentage(100f);
        PdfPTable table4 = new PdfPTable(1);
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.str_vehicleinfo), sectionFont, true));
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.my_customer_car_brand) + (TextUtils.isEmpty(reportModel.getStrcarType()) ? "--" : reportModel.getStrcarType()), textFont, true));
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.my_customer_car_model) + (TextUtils.isEmpty(reportModel.getStrCarMode()) ? "--" : reportModel.getStrCarMode()), textFont, true));
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.my_customer_car_year) + (TextUtils.isEmpty(reportModel.getStrCarYear()) ? "--" : reportModel.getStrCarYear()), textFont, true));
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.my_customer_car_vin) + (TextUtils.isEmpty(reportModel.getStrCarVin()) ? "--" : reportModel.getStrCarVin()), textFont, true));
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.engine_model) + (TextUtils.isEmpty(reportModel.getStrEngineSize()) ? "--" : reportModel.getStrEngineSize()), textFont, true));
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.report_km) + (TextUtils.isEmpty(reportModel.getStrODO()) ? "--" : reportModel.getStrODO()), textFont, true));
        table4.addCell(createWrappedCell(context.getResources().getString(R.string.my_customer_car_num) + (TextUtils.isEmpty(reportModel.getDiagnoseReportPlatenumber()) ? "--" : reportModel.getDiagnoseReportPlatenumber()), textFont, true));
        currentTable.addCell(createTableCell(table4));

        // With no logo path an empty spacer cell fills the second column so the row is complete;
        // otherwise the image at that path is loaded through appContext with 110 as its size
        // argument.
        PdfPCell logoCell = TextUtils.isEmpty(reportModel.getReportLogoPath()) ? createSpacerCell() : createBitmapCell(appContext, reportModel.getReportLogoPath(), 110);
        logoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        logoCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        logoCell.setBorder(PdfPCell.NO_BORDER);
        currentTable.addCell(logoCell);
        document.add(currentTable);

        addSeparatorLine(100, 16, PdfPCell.NO_BORDER, ReportStyles.navyColor, 1.5f, 10);
    }

}
