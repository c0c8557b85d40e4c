/*
 * Builds the battery sections of a PDF report from a DiagnoseReport with iText, on top of the
 * PdfReportBuilder helpers. initialize must run first: it binds the document, fonts and colours
 * that every other method writes through. Those font fields share their objects with the builder,
 * so any size change made here carries over to later text. generateReport sets jsonLayout from the
 * report's battery JSON path and writes the header, test-institution and vehicle blocks;
 * writeBatteryContent then renders either the JSON file (writeBatteryJsonReport) or the
 * BatteryInfo model objects (writeBatteryInfo). Sections are added to reportDocument in call order
 * as small tables, with sectionTable and currentCell reused as scratch fields from one table to
 * the next.
 */
package app.diag.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import app.norledor.report.ReportDataUtil;
import app.adas.model.DiagnoseReport;
import app.bms.model.BatteryCellInfo;
import app.bms.model.BatteryInfo;
import app.bms.model.BatteryRecordItem;
import app.bms.model.BmsBatteryGroup;
import app.bms.model.BmsBatteryInfo;
import app.bms.model.BmsCheckResult;
import app.bms.model.CheckItemInfo;
import app.util2.AppUtils;
import app.util.FileUtil;
import app.util2.StringUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes battery report sections into reportDocument. jsonLayout selects between the JSON layout and
 * the model-object layout.
 */
public class BatteryReportPdf extends PdfReportBuilder {
    // The sections write through these names; initialize() binds them to the builder's document,
    // fonts, colours and context.
    public Document reportDocument;
    /**
     * Scratch table reassigned for each header, row or block; once it has been passed to
     * reportDocument.add it is replaced, never changed again.
     */
    public PdfPTable sectionTable;
    /**
     * Scratch cell shared by several methods; createTextBlock and the JSON layout overwrite it, so
     * it holds no value between calls.
     */
    public PdfPCell currentCell;
    public Context baseContext;
    public BaseFont reportBaseFont;
    /**
     * Base size copied from the builder; only the normal-item font in the model layout's data
     * stream section is built from it.
     */
    public float reportFontSize;
    /**
     * These reference the builder's font objects rather than copies, so setSize on headerFont also
     * resizes the builder's own header font.
     */
    public Font bodyFont, alertFont, headerFont, sectionTitleFont;
    public BaseColor sectionBackground, titleColor;
    /**
     * Width for the model-layout and institution tables; the JSON layout passes 100 directly and
     * ignores this value.
     */
    public float tableWidthPercent = 100f;
    /**
     * Written by generateReport and read by the section writers to pick title styles, separators
     * and which battery renderer runs.
     */
    public boolean jsonLayout;

    /**
     * Calls super.initialize first so document, baseFont and the builder's fonts and colours exist
     * before they are copied into the fields here.
     */
    @Override
    public boolean initialize(Context context, boolean isCreateDocument) {
        // The copies below run even when super reports failure, so the fields may then hold
        // whatever the builder left, and ok is returned unchanged.
        boolean ok = super.initialize(context, isCreateDocument);
        reportDocument = document;
        baseContext = context;
        reportBaseFont = baseFont;
        reportFontSize = baseFontSize;
        bodyFont = normalFont;
        alertFont = redFont;
        headerFont = whiteFont;
        sectionTitleFont = headingFont;
        // The same colour backs section header bars, the group title cells in writeBatteryInfo and
        // the text of normal check items.
        sectionBackground = greenColor;
        titleColor = bgGray;
        return ok;
    }

    /** A one-column full-width table holding the text as a header bar on the given background. */
    public PdfPTable createSectionHeaderTable(String text, BaseColor background) {
        // Always uses headerFont, so its current size applies; writeBatteryInfo and
        // createSectionHeader set that size to 10 as they run.
        return createSectionTitle(text, headerFont, background);
    }

    /** A bordered cell in the given border colour with the given padding. */
    public PdfPCell createColoredCell(String text, Font font, BaseColor borderColor, float padding) {
        // The cell is centred both ways and has no background, because null is passed for the fill
        // colour.
        PdfPCell cell = createBorderedAlignedCell(text, font, false, null, borderColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE);
        cell.setPadding(padding);
        return cell;
    }

    /**
     * Writes up to seven sections from report.getBatteryInfo(), each only when its list or object
     * is present: basic info, grouped voltages, grouped temperatures, flat voltages, flat
     * temperatures, fault codes and check results. Each header gets
     * DiagnoseReport.getRepairTypeString(context, type) appended; writeBatteryContent passes -1 as
     * type. Nothing is written when the BatteryInfo is null.
     */
    public final void writeBatteryInfo(Context context, DiagnoseReport report, int type) throws DocumentException {
        BatteryInfo batteryInfo = report.getBatteryInfo();
        if (batteryInfo != null) {
            BmsBatteryInfo bmsBattery = batteryInfo.getBmsBatteryInfo();
            if (bmsBattery != null && bmsBattery.getFunctionInfoList() != null) {//基本信息
                // Header bar first, then a separate two-column body table, so the header's 5pt
                // spacing sits between them.
                sectionTable = createSectionHeaderTable(context.getString(R.string.battery_info) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
                sectionTable.setSpacingAfter(5f);
                sectionTable.setWidthPercentage(tableWidthPercent);
                reportDocument.add(sectionTable);
                sectionTable = new PdfPTable(2);
                sectionTable.setWidthPercentage(tableWidthPercent);
                sectionTable.setWidths(new float[]{1f, 1f});
                for (FunctionInfoDataBean infoBean : bmsBattery.getFunctionInfoList()) {
                    // A value that is empty, or empty after trim, gets no cell, so pairs shift
                    // left to fill the grid.
                    if (StringUtils.isEmpty(infoBean.getValue()) || StringUtils.isEmpty(infoBean.getValue().trim())) {
                        continue;
                    }
                    // The boolean passed to getValueAndUnit is true only when
                    // AppUtils.getUnitSystem returns 0. Name and value are joined in one cell with
                    // no separator.
                    sectionTable.addCell(createTextCell(infoBean.getReportName() + infoBean.getValueAndUnit(AppUtils.getUnitSystem(context) == 0), this.bodyFont));
                }
                // Set after the value cells are added, so it only affects the filler cells
                // completeRow creates from the default cell.
                sectionTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                // iText drops an unfinished last row of a PdfPTable, so completeRow pads it; with
                // 5 kept values the sixth cell is a borderless filler and 3 rows print.
                sectionTable.completeRow();
                reportDocument.add(sectionTable);
            }
            List<BmsBatteryGroup> voltageGroups = batteryInfo.getBmsBatteryVolInfoList();
            if (voltageGroups != null && !voltageGroups.isEmpty()) {//电压信息
                sectionTable = createSectionHeaderTable(context.getString(R.string.bms_report_voltage_title) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
                sectionTable.setSpacingAfter(5f);
                sectionTable.setWidthPercentage(tableWidthPercent);
                reportDocument.add(sectionTable);
                int groupCount = voltageGroups.size();
                // Each group prints as a title bar followed by its own two-column table of cell
                // names and values.
                for (int i = 0; i < groupCount; i++) {
                    sectionTable = new PdfPTable(1);
                    sectionTable.setWidthPercentage(tableWidthPercent);
                    sectionTable.setSpacingBefore(10f);
                    BmsBatteryGroup group = voltageGroups.get(i);
                    PdfPTable groupTable = new PdfPTable(1);
                    // This changes the shared headerFont for everything drawn with it afterwards,
                    // including later section headers built by createSectionHeaderTable.
                    headerFont.setSize(10f);
                    groupTable.addCell(createTextCell(group.getGroupTitleInfo(), headerFont));
                    // The title is nested in a one-cell table so the outer cell can carry the
                    // background colour and 10pt padding around it.
                    currentCell = new PdfPCell(groupTable);
                    currentCell.setBackgroundColor(sectionBackground);
                    currentCell.setBorder(Rectangle.NO_BORDER);
                    currentCell.setPadding(10f);
                    sectionTable.addCell(currentCell);
                    sectionTable.setSpacingAfter(10f);
                    reportDocument.add(sectionTable);
                    List<BatteryCellInfo> itemList = group.getBatteryInfoList();
                    if (itemList != null && !itemList.isEmpty()) {
                        // Widths 1:2 give the name column one third of the row and the value
                        // column two thirds.
                        PdfPTable t2 = new PdfPTable(2);
                        t2.setWidths(new int[]{1, 2});
                        t2.setWidthPercentage(tableWidthPercent);
                        // The top-left header cell is blank, sitting over the cell-name column.
                        t2.addCell(createColoredCell("", this.bodyFont, ReportStyles.Colors.darkGray, 8f));
                        t2.addCell(createColoredCell(context.getString(R.string.bms_report_voltage_title), this.bodyFont, ReportStyles.Colors.darkGray, 8f));
                        int itemCount = itemList.size();
                        for (int j = 0; j < itemCount; j++) {
                            BatteryCellInfo item = itemList.get(j);
                            Font font;
                            // A status of 0 uses bodyFont; any nonzero status uses
                            // alertFont.
                            if (item.getRang_sta() == 0) {
                                font = this.bodyFont;
                            } else {
                                font = alertFont;
                            }
                            t2.addCell(createColoredCell(item.getBatteryName(), font, ReportStyles.Colors.darkGray, 8f));
                            // A null value prints as an empty cell rather than the text null.
                            t2.addCell(createColoredCell(item.getValueAndUnit() == null ? "" : item.getValueAndUnit(), font, ReportStyles.Colors.darkGray, 8f));
                        }
                        reportDocument.add(t2);
                    }
                }
            }
            List<BmsBatteryGroup> temperatureGroups = batteryInfo.getBmsBatteryTempInfoList();
            if (temperatureGroups != null && !temperatureGroups.isEmpty()) {//温度信息
                sectionTable = createSectionHeaderTable(context.getString(R.string.temperature) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
                sectionTable.setSpacingAfter(5f);
                sectionTable.setWidthPercentage(tableWidthPercent);
                reportDocument.add(sectionTable);
                int groupCount = temperatureGroups.size();
                // Same layout as the voltage groups, except the title cell has 8pt padding instead
                // of 10.
                for (int i = 0; i < groupCount; i++) {
                    sectionTable = new PdfPTable(1);
                    sectionTable.setWidthPercentage(tableWidthPercent);
                    sectionTable.setSpacingBefore(10f);
                    BmsBatteryGroup group = temperatureGroups.get(i);
                    PdfPTable groupTable = new PdfPTable(1);
                    headerFont.setSize(10f);
                    groupTable.addCell(createTextCell(group.getGroupTitleInfo(), headerFont));
                    currentCell = new PdfPCell(groupTable);
                    currentCell.setBackgroundColor(sectionBackground);
                    currentCell.setPadding(8f);
                    currentCell.setBorder(Rectangle.NO_BORDER);
                    sectionTable.addCell(currentCell);
                    sectionTable.setSpacingAfter(10f);
                    reportDocument.add(sectionTable);
                    List<BatteryCellInfo> itemList = group.getBatteryInfoList();
                    if (itemList != null && !itemList.isEmpty()) {
                        PdfPTable t22 = new PdfPTable(2);
                        t22.setWidthPercentage(100f);
                        t22.setWidths(new int[]{1, 2});
                        t22.setWidthPercentage(tableWidthPercent);
                        t22.addCell(createColoredCell("", this.bodyFont, ReportStyles.Colors.darkGray, 8f));
                        t22.addCell(createColoredCell(context.getString(R.string.temperature), this.bodyFont, ReportStyles.Colors.darkGray, 8f));
                        int itemCount = itemList.size();
                        for (int j = 0; j < itemCount; j++) {
                            BatteryCellInfo item = itemList.get(j);
                            Font font;
                            // Same rule as the voltage groups: status 0 prints in bodyFont,
                            // anything else in alertFont.
                            if (item.getRang_sta() == 0) {
                                font = this.bodyFont;
                            } else {
                                font = alertFont;
                            }
                            t22.addCell(createColoredCell(item.getBatteryName(), font, ReportStyles.Colors.darkGray, 8f));
                            t22.addCell(createColoredCell(item.getValueAndUnit() == null ? "" : item.getValueAndUnit(), font, ReportStyles.Colors.darkGray, 8f));
                        }
                        reportDocument.add(t22);
                    }
                }
            }




            // This flat voltage list is separate from the grouped voltage list above; when both
            // are present the report gets two voltage sections.
            List<FunctionBatteryInfoBean> voltageInfos = batteryInfo.getBmsBatteryVoltageInfoList();
            if (voltageInfos != null && !voltageInfos.isEmpty()) {//电压信息
                sectionTable = createSectionHeaderTable(context.getString(R.string.bms_report_voltage_title) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
                sectionTable.setSpacingAfter(5f);
                sectionTable.setWidthPercentage(tableWidthPercent);
                reportDocument.add(sectionTable);
                // One-row header table with name, value and unit columns in equal thirds.
                sectionTable = new PdfPTable(3);
                sectionTable.setWidthPercentage(tableWidthPercent);
                sectionTable.setWidths(new int[]{1, 1, 1});
                sectionTable.addCell(createTextCell(context.getString(R.string.data_stream), this.bodyFont));
                sectionTable.addCell(createTextCell(context.getString(R.string.tv_datastream_value), this.bodyFont));
                sectionTable.addCell(createTextCell(context.getString(R.string.tv_datastream_unit), this.bodyFont));
                reportDocument.add(sectionTable);
                // The header separator is drawn with 0 as its third argument, while each data row
                // below uses 1.
                addSeparatorLine(tableWidthPercent, 20f, 0, null);
                for (FunctionBatteryInfoBean item : voltageInfos) {
                    // Each row is its own table, so a separator line can be added after every row.
                    sectionTable = new PdfPTable(3);
                    sectionTable.setWidthPercentage(tableWidthPercent);
                    sectionTable.setWidths(new int[]{1, 1, 1});
                    Font font;
                    if (item.getRang_sta() == 0) {
                        font = this.bodyFont;
                    } else {
                        font = alertFont;
                    }
                    sectionTable.addCell(createTextCell(item.getName(), font));
                    // Null values and units print as empty cells.
                    sectionTable.addCell(createTextCell(item.getValue() == null ? "" : item.getValue(), font));
                    sectionTable.addCell(createTextCell(item.getUnit() == null ? "" : item.getUnit(), font));
                    reportDocument.add(sectionTable);
                    addSeparatorLine(tableWidthPercent, 20f, 1, null);
                }
            }

            // Built exactly like the flat voltage section above, with the temperature heading
            // instead.
            List<FunctionBatteryInfoBean> temperatureInfos = batteryInfo.getBmsBatteryTemperatureInfoList();
            if (temperatureInfos != null && !temperatureInfos.isEmpty()) {//温度信息

                sectionTable = createSectionHeaderTable(context.getString(R.string.temperature) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
                sectionTable.setSpacingAfter(5f);
                sectionTable.setWidthPercentage(tableWidthPercent);
                reportDocument.add(sectionTable);
                sectionTable = new PdfPTable(3);
                sectionTable.setWidthPercentage(tableWidthPercent);
                sectionTable.setWidths(new int[]{1, 1, 1});
                sectionTable.addCell(createTextCell(context.getString(R.string.data_stream), this.bodyFont));
                sectionTable.addCell(createTextCell(context.getString(R.string.tv_datastream_value), this.bodyFont));
                sectionTable.addCell(createTextCell(context.getString(R.string.tv_datastream_unit), this.bodyFont));
                reportDocument.add(sectionTable);

                addSeparatorLine(tableWidthPercent, 20f, 0, null);
                for (FunctionBatteryInfoBean item : temperatureInfos) {
                    sectionTable = new PdfPTable(3);
                    sectionTable.setWidthPercentage(tableWidthPercent);
                    sectionTable.setWidths(new int[]{1, 1, 1});
                    Font font;
                    if (item.getRang_sta() == 0) {
                        font = this.bodyFont;
                    } else {
                        font = alertFont;
                    }
                    sectionTable.addCell(createTextCell(item.getName(), font));
                    sectionTable.addCell(createTextCell(item.getValue() == null ? "" : item.getValue(), font));
                    sectionTable.addCell(createTextCell(item.getUnit() == null ? "" : item.getUnit(), font));
                    reportDocument.add(sectionTable);
                    addSeparatorLine(tableWidthPercent, 20f, 1, null);
                }
            }
            List<BasicFaultCodeBean> faultCodes = batteryInfo.getBmsFaultcodeList();
            if (faultCodes != null && !faultCodes.isEmpty()) {//故障码
                sectionTable = createSectionHeaderTable(context.getString(R.string.fault_code) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
                sectionTable.setSpacingAfter(5f);
                sectionTable.setWidthPercentage(tableWidthPercent);
                reportDocument.add(sectionTable);
                // Two equal columns: code title with its description, then status.
                PdfPTable table = new PdfPTable(2);
                table.setWidths(new int[]{1, 1});
                table.setWidthPercentage(tableWidthPercent);
                String translateContent=null;
                for (BasicFaultCodeBean item : faultCodes) {
                    // reportFlag chooses between the translated description and the context text
                    // from the fault code bean.
                    if (reportFlag) {
                        translateContent = item.getTranslateContent();
                    } else {
                        translateContent = item.getContext();
                    }
                    // Title and description are joined with one space.
                    table.addCell(createTextCell(item.getTitle() + " " + translateContent, this.bodyFont));
                    table.addCell(createTextCell(item.getStatus() == null ? "" : item.getStatus(), this.bodyFont));
                }
                reportDocument.add(table);

            }
            BmsCheckResult result = batteryInfo.getBmsCheckResultInfo();
            // The header is written whenever a check result exists, even if both item lists are
            // empty and no rows follow.
            if (result != null) {//数据流
                sectionTable = createSectionHeaderTable(context.getString(R.string.data_stream) + DiagnoseReport.getRepairTypeString(context, type), sectionBackground);
                sectionTable.setSpacingAfter(5f);
                reportDocument.add(sectionTable);
                List<CheckItemInfo> exceptionItemList = result.getExceptionCheckInfoList();
                List<CheckItemInfo> normalItemList = result.getNormalCheckInfoList();
                // The column header and separator are added only when at least one of the two
                // lists has items.
                if ((exceptionItemList != null && !exceptionItemList.isEmpty()) || (normalItemList != null && !normalItemList.isEmpty())) {
                    sectionTable = new PdfPTable(3);
                    sectionTable.setWidthPercentage(tableWidthPercent);
                    sectionTable.setWidths(new int[]{1, 1, 1});
                    sectionTable.addCell(createTextCell(context.getString(R.string.data_stream), this.bodyFont));
                    sectionTable.addCell(createTextCell(context.getString(R.string.tv_datastream_value), this.bodyFont));
                    sectionTable.addCell(createTextCell(context.getString(R.string.tv_datastream_unit), this.bodyFont));
                    reportDocument.add(sectionTable);
                    addSeparatorLine(tableWidthPercent, 20f, 0, null);
                    // Exception items are listed before normal items and use alertFont.
                    // Normal items use their own font.
                    if (exceptionItemList != null && !exceptionItemList.isEmpty()) {
                        for (CheckItemInfo item : exceptionItemList) {
                            sectionTable = new PdfPTable(3);
                            sectionTable.setWidthPercentage(tableWidthPercent);
                            sectionTable.setWidths(new int[]{1, 1, 1});
                            sectionTable.addCell(createTextCell(item.getName(), alertFont));
                            sectionTable.addCell(createTextCell(item.getValue() == null ? "" : item.getValue(), alertFont));
                            sectionTable.addCell(createTextCell(item.getUnit() == null ? "" : item.getUnit(), alertFont));
                            reportDocument.add(sectionTable);
                            addSeparatorLine(tableWidthPercent, 20f, 1, null);
                        }
                    }
                    if (normalItemList != null && !normalItemList.isEmpty()) {
                        // Built from the copied base font and size, then coloured with the section
                        // background colour.
                        Font normalFont = new Font(reportBaseFont, reportFontSize, Font.NORMAL);
                        normalFont.setColor(sectionBackground);
                        for (CheckItemInfo item : normalItemList) {
                            sectionTable = new PdfPTable(3);
                            sectionTable.setWidthPercentage(tableWidthPercent);
                            sectionTable.setWidths(new int[]{1, 1, 1});
                            sectionTable.addCell(createTextCell(item.getName(), normalFont));
                            sectionTable.addCell(createTextCell(item.getValue() == null ? "" : item.getValue(), normalFont));
                            sectionTable.addCell(createTextCell(item.getUnit() == null ? "" : item.getUnit(), normalFont));
                            reportDocument.add(sectionTable);
                            addSeparatorLine(tableWidthPercent, 20f, 1, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the test-institution block as two side-by-side single-column tables: shop, phone,
     * time, software version, order number and remark on the left; address, serial number, tester,
     * customer and service fee on the right. Order number and service fee appear only when
     * GDApplication.isNewUsReport() is true. Every value is appended directly after its label
     * string.
     */
    public final void writeTestInstitution(Context context, DiagnoseReport report) throws DocumentException {
        if (jsonLayout) {
            // The JSON layout uses the builder's heading font and gray title colour; the model
            // layout uses a header bar in a fixed green.
            sectionTable = createSectionTitle(baseContext.getString(R.string.report_test_institutions), sectionTitleFont, titleColor);
        } else {
            sectionTable = createSectionHeaderTable(baseContext.getString(R.string.report_test_institutions), new BaseColor(27, 171, 48));
        }
        // Extra 14pt space above the title on the newer US layout or large screens.
        if (GDApplication.isNewUsReport() || AppUtils.isLargeScreen(context)) {
            sectionTable.setSpacingBefore(14f);
        }
        reportDocument.add(sectionTable);
        sectionTable = new PdfPTable(2);
        sectionTable.setWidths(new float[]{1f, 1f});
        sectionTable.setWidthPercentage(tableWidthPercent);
        PdfPTable subTable = new PdfPTable(1);
        subTable.addCell(createTextCell(context.getString(R.string.diagnose_report_repairplant) + report.getStrShopName(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.diagnose_report_tel) + report.getStrPhone(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.report_diagnose_time) + report.getStrTime(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.Historical_records_car_model_software_version_txt) + report.getStrSoftVer(), this.bodyFont));

        if (GDApplication.isNewUsReport()) {
            subTable.addCell(createTextCell(context.getString(R.string.order_no2) + report.getOrderNo(), this.bodyFont));
        }

        subTable.addCell(createTextCell(context.getString(R.string.diagloghistorydetail_remark) + report.getStrRemark(), this.bodyFont));
        // createTableCell wraps the inner table so it fills one column of the outer two-column
        // table.
        sectionTable.addCell(createTableCell(subTable));
        subTable = new PdfPTable(1);
        subTable.setWidthPercentage(100f);
        subTable.addCell(createTextCell(context.getString(R.string.diagnose_report_address) + report.getStrAddr(), this.bodyFont));
        String snLabel;
        // In either serial mode a fixed literal is removed from the serial-number label before the
        // value is appended.
        if (AppUtils.isCustomSerialMode(baseContext) || AppUtils.isLegacySerialMode(baseContext)) {
            snLabel = baseContext.getString(R.string.report_test_sn).replace("X431", "");
        } else {
            snLabel = baseContext.getString(R.string.report_test_sn);
        }
        subTable.addCell(createTextCell(snLabel + report.getStrSerialNo(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.diagnose_report_tester) + report.getStrTester(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(com.launch.core.R.string.diagnose_report_customer) + report.getStrCustomer(), this.bodyFont));

        if (GDApplication.isNewUsReport()) {
            // The fee always has the literal suffix USD appended after the value.
            subTable.addCell(createTextCell(context.getString(R.string.diagnose_report_service_fee) + report.getStrServiceFee() + " USD", this.bodyFont));
        }

        sectionTable.addCell(createTableCell(subTable));
        reportDocument.add(sectionTable);
        // The seal is skipped when AppUtils.isSealDisabled returns true for baseContext.
        if (!AppUtils.isSealDisabled(baseContext)) {
            // The seal image is scaled with 60 as the size argument. The chunk is offset 350
            // horizontally and by reportDocument.bottom() vertically.
            Chunk sealChunk = new Chunk(createScaledImage(baseContext, R.drawable.report_launch_seal, 60), 350f, reportDocument.bottom());
            reportDocument.add(new Paragraph(sealChunk));
        }
    }

    /**
     * Writes the vehicle block in the same two-column form as the institution block: make, year
     * and VIN on the left; model, mileage and plate number on the right. The title style follows
     * jsonLayout in the same way. Unlike the institution block it adds no seal.
     */
    public final void writeHistoricalRecords(Context context, DiagnoseReport report) throws DocumentException {
        if (jsonLayout) {
            sectionTable = createSectionTitle(baseContext.getString(R.string.Historical_records_title_txt), sectionTitleFont, titleColor);
        } else {
            sectionTable = createSectionHeaderTable(baseContext.getString(R.string.Historical_records_title_txt), new BaseColor(27, 171, 48));
        }
        if (GDApplication.isNewUsReport() || AppUtils.isLargeScreen(context)) {
            sectionTable.setSpacingBefore(14f);
        }
        reportDocument.add(sectionTable);
        sectionTable = new PdfPTable(2);
        sectionTable.setWidths(new float[]{1f, 1f});
        sectionTable.setWidthPercentage(tableWidthPercent);
        PdfPTable subTable = new PdfPTable(1);
        subTable.addCell(createTextCell(context.getString(R.string.Historical_records_make_txt) + report.getStrcarType(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.Historical_records_year_txt) + report.getStrCarYear(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.Historical_records_vin_txt) + report.getStrCarVin(), this.bodyFont));
        sectionTable.addCell(createTableCell(subTable));

        subTable = new PdfPTable(1);
        subTable.setWidthPercentage(100f);
        subTable.addCell(createTextCell(context.getString(R.string.Historical_records_model_txt) + report.getStrCarMode(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.Historical_records_mileage_txt) + report.getStrODO(), this.bodyFont));
        subTable.addCell(createTextCell(context.getString(R.string.diagnose_report_plate_number) + report.getDiagnoseReportPlatenumber(), this.bodyFont));

        sectionTable.addCell(createTableCell(subTable));
        reportDocument.add(sectionTable);
    }


    /**
     * Returns a full-width, one-cell, borderless table with left-aligned text, used for notes and
     * tips. It also leaves the cell in currentCell.
     */
    public final PdfPTable createTextBlock(String text, Font font) {
        PdfPTable table = new PdfPTable(1);
        currentCell = createTextCell(text, font);
        currentCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        currentCell.setBorder(Rectangle.NO_BORDER);
        table.addCell(currentCell);
        table.setWidthPercentage(100f);
        return table;
    }

    /**
     * Returns a full-width, one-cell header bar with 8pt padding and 5pt space above. It sets the
     * shared headerFont to 10pt before building the cell, which affects every later user of that
     * font.
     */
    public final PdfPTable createSectionHeader(String text) {
        headerFont.setSize(10f);
        PdfPCell cell = createTextCell(text, headerFont);
        cell.setBackgroundColor(sectionBackground);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setPadding(8f);
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100f);
        table.setSpacingBefore(5f);
        table.addCell(cell);
        return table;
    }

    /**
     * Renders the battery body in the layout chosen by jsonLayout and reports success as a
     * boolean. The context argument is not used; baseContext from initialize is passed on, and the
     * model layout gets -1 as its repair type.
     */
    public boolean writeBatteryContent(Context context, DiagnoseReport report) {
        try {
            if (jsonLayout) {
                writeBatteryJsonReport(baseContext, report);
            } else {
                writeBatteryInfo(baseContext, report, -1);
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the report header, the institution block and the vehicle block, with separators
     * chosen by layout. Returns false on a DocumentException, leaving already added content in the
     * document, and true otherwise.
     */
    public boolean generateReport(Context context, DiagnoseReport report) {
        try {
            // jsonLayout is set here from whether a battery JSON path is present, and
            // addReportHeader, writeTestInstitution, writeHistoricalRecords and writeBatteryContent
            // all branch on it. generateReport therefore has to run before writeBatteryContent, or
            // that method uses whatever value the field already held.
            jsonLayout = !TextUtils.isEmpty(report.getBatteryReportJSONFilePathName());
            addReportHeader(context, report, false);
            if (jsonLayout) {
                // The JSON layout draws a gray separator line under the header; the model layout
                // uses the builder's footer line instead.
                addSeparatorLine(100f, 10f, 1, ReportStyles.Colors.darkGray, 5f, 5f);
            } else {
                addFooterLine(context);
            }
            writeTestInstitution(context, report);
            writeHistoricalRecords(context, report);
            if (jsonLayout) {
                addSeparatorLine(100f, 10f, 1, ReportStyles.Colors.darkGray, 5f, 5f);
            } else {
                // After the vehicle block the JSON layout draws the same gray line, while the
                // model layout defers to addSeparatorIfNeeded at 98 percent width.
                addSeparatorIfNeeded(context, 98f);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Renders the JSON-driven layout. If the file does not exist, nothing is added and no error is
     * raised. A JSONException stops rendering where it occurs, but tables already added to
     * reportDocument stay in the document.
     */
    public final void writeBatteryJsonReport(Context context, DiagnoseReport report) throws DocumentException {
        // Fixed colours used only by the JSON layout: pink and green tints for summary cells, red
        // and blue for highlighted extremes, and light gray for column headers.
        final BaseColor pinkBgColor = new BaseColor(251, 243, 243);
        final BaseColor greenBgColor = new BaseColor(243, 251, 245);
        final BaseColor redColor = new BaseColor(233, 106, 106);
        final BaseColor blueColor = new BaseColor(112, 141, 216);
        final BaseColor graybgcolor=new BaseColor(235,235,235);



        
        // The 8pt fonts fill table cells and the 10pt fonts fill headers and notes.
        final Font normalFont = new Font(this.reportBaseFont, 8f, Font.NORMAL);
        // The 8pt fonts fill table cells and the 10pt fonts fill headers and notes.
        normalFont.setColor(BaseColor.BLACK);
        final Font normalFont2 = new Font(this.reportBaseFont, 10f, Font.NORMAL);
        normalFont2.setColor(BaseColor.BLACK);
        // Bold red marks a record's maximum value in the voltage and temperature tables.
        final Font redFont = new Font(this.reportBaseFont, 8f, Font.BOLD);
        redFont.setColor(redColor);
        final Font redFont2 = new Font(this.reportBaseFont, 10f, Font.NORMAL);
        redFont2.setColor(BaseColor.RED);
        // Bold blue marks a record's minimum value in the same tables.
        final Font blueFont = new Font(this.reportBaseFont, 8f, Font.BOLD);
        blueFont.setColor(blueColor);
        final String jsonFilePathName = report.getBatteryReportJSONFilePathName();
        File jsonFile = new File(jsonFilePathName);
        if (jsonFile.exists()) {
            String jsonContent = FileUtil.readFile(jsonFilePathName);
            try {
                PdfPTable table, table2, subTable;
                JSONObject jsonObject = new JSONObject(jsonContent);
                // A missing protocol_type counts as 0. Type 0 leaves out the group-index column
                // everywhere; any other value adds it, and type 2 also switches the max-difference
                // texts to temperature wording.
                int protocolType = jsonObject.optInt("protocol_type", 0);
                boolean isProtocol0 = protocolType == 0;
                boolean isProtocol2 = protocolType == 2;
                String max_value = jsonObject.optString("standar_max");
                String min_value = jsonObject.optString("standar_min");
                String voltage_unit = jsonObject.optString("voltage_unit");
                String temperature_unit = jsonObject.optString("temperature_unit");
                String standard_range = "";
                // The range is built only when the maximum is non-empty; for example min 3.0, max
                // 4.2 and unit V give " 3.0 - 4.2V", with a leading space. An empty minimum still
                // goes in.
                if (!TextUtils.isEmpty(max_value)) {
                    standard_range = " " + min_value + " - " + max_value + voltage_unit;
                }
                table = createSectionTitle(context.getString(R.string.report_test_result), sectionTitleFont, titleColor);
                reportDocument.add(table);
                table = new PdfPTable(2);
                // iText uses the default cell as a template for cells added with
                // addCell(PdfPTable), so both nested tables below get no border and 20pt bottom
                // padding.
                table.getDefaultCell().setPaddingBottom(20f);
                table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                // Icon column takes 20 percent of the width, the title grid 80 percent.
                table.setWidths(new float[]{0.2f, 0.8f});
                table.setWidthPercentage(100f);
                table2 = new PdfPTable(1);
                // The cast requires the drawable to be a BitmapDrawable, or a ClassCastException
                // escapes uncaught. The bitmap is also kept in the logoBitmap field.
                Bitmap icon = logoBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.battery_unit_icon)).getBitmap();
                currentCell = new PdfPCell(this.createAlignedBitmapTable(icon, 80, 1));
                currentCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                currentCell.setBorder(Rectangle.NO_BORDER);
                table2.addCell(currentCell);
                table.addCell(table2);
                subTable = new PdfPTable(2);
                subTable.setWidths(new float[]{0.5f, 0.5f});
                // getJSONArray throws when title is missing or not an array, which ends rendering
                // after the result heading has already been added.
                JSONArray titleData = jsonObject.getJSONArray("title");
                for (int i = 0; i < titleData.length(); ++i) {
                    JSONObject titleItem = titleData.getJSONObject(i);
                    // Each title entry prints as name:value followed directly by its unit, for
                    // example "Pack:400V".
                    currentCell = this.createTextCell(titleItem.optString("name") + ":" + titleItem.optString("value") + titleItem.optString("unit"), this.bodyFont);
                    currentCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    currentCell.setBorder(Rectangle.NO_BORDER);
                    subTable.addCell(currentCell);
                }
                // pad an odd number of title cells to fill the last row
                if (titleData.length() % 2 == 1) {
                    PdfPCell emptyCell = new PdfPCell();
                    emptyCell.setBorder(Rectangle.NO_BORDER);
                    subTable.addCell(emptyCell);
                }
                table.addCell(subTable);
                reportDocument.add(table);
                reportDocument.add(createSectionHeader(isProtocol2 ? context.getString(R.string.max_temperature_diff) : context.getString(R.string.max_voltage_diff)));
                reportDocument.add(createTextBlock(context.getString(isProtocol2 ? R.string.max_temperature_diff_notice : R.string.max_voltage_diff_notice), normalFont2));
                // The max_diff_record_time field is inserted as the format argument of the tip
                // string; a missing field gives an empty string.
                reportDocument.add(createTextBlock(isProtocol2 ? context.getString(R.string.battery_record_time_temp_tip, jsonObject.optString("max_diff_record_time")) : context.getString(R.string.battery_record_time_tip, jsonObject.optString("max_diff_record_time")), redFont2));
                table = new PdfPTable(5);
                table.setWidths(new float[]{0.2f, 0.2f, 0.2f, 0.2f, 0.2f});
                table.setWidthPercentage(100f);
                // optJSONArray returns null when the key is missing, and the loop guard then adds
                // an empty five-column table.
                JSONArray standard_info = jsonObject.optJSONArray("volt_temp_max_min_info");
                BaseColor bgColor = null;
                for (int i = 0; standard_info != null && i < standard_info.length(); ++i) {
                    bgColor = null;
                    // With five columns, indices 1 and 6 are the second cell of the first two rows
                    // and get the pink tint; indices 3 and 8 are the fourth cell and get the green
                    // tint.
                    if (i == 1 || i == 6) {
                        bgColor = pinkBgColor;
                    } else if (i == 3 || i == 8) {
                        bgColor = greenBgColor;
                    }
                    JSONObject item = standard_info.getJSONObject(i);
                    // The arguments 1 and 5 are iText's Element.ALIGN_CENTER and
                    // Element.ALIGN_MIDDLE. Name and value sit on two lines, for example "Max"
                    // above "4.1V".
                    table.addCell(createBorderedAlignedCell(item.optString("name") + "\n" + item.optString("value") + item.optString("unit"), normalFont2, false, bgColor, ReportStyles.Colors.darkGray, 1, 5));
                }
                reportDocument.add(table);
                List<BatteryRecordItem> voltage;
                String diff_time;
                String diff_value;
                String average_value;
                String name_;
                
                voltage = ReportDataUtil.parseBatteryItems(jsonObject.optJSONArray("voltage"));
                if (voltage.size() > 0) {
                    // Sorts rows by getTotal_spacing_f from largest to smallest, so 0.3, 0.1 and
                    // 0.2 print as 0.3, 0.2, 0.1. A NaN compares equal to every value.
                    Collections.sort(voltage, new Comparator<BatteryRecordItem>() {
                        
                        @Override
                        public int compare(BatteryRecordItem o1, BatteryRecordItem o2) {
                            if (o1.getTotal_spacing_f() < o2.getTotal_spacing_f()) {
                                return 1;
                            }
                            if (o1.getTotal_spacing_f() > o2.getTotal_spacing_f()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    reportDocument.add(createSectionHeader(context.getString(R.string.voltage_unit_title_tip)));
                    StringBuilder sb_tip = new StringBuilder();
                    sb_tip.append(context.getString(R.string.voltage_value_tip));
                    // The standard range note is appended only when the range string was built
                    // from a non-empty maximum.
                    if (!TextUtils.isEmpty(standard_range)) {
                        sb_tip.append("(" + context.getString(R.string.battery_explanation_3) + " " + standard_range
                                + ")");
                    }
                    reportDocument.add(createTextBlock(sb_tip.toString(), normalFont2));
                    // Every voltage heading ends with "/" plus the unit, for example "/V"; an
                    // empty unit leaves a bare slash.
                    name_ = "/" + voltage_unit;
                    String max_volage_title = context.getString(R.string.max_vol)+name_;
                    String min_voltage_title = context.getString(R.string.mini_vol)+name_;
                    diff_value = context.getString(R.string.vol_diff)+name_;
                    average_value = context.getString(R.string.average_voltage)+name_;
                    diff_time = context.getString(R.string.voltage_name);
                    // Column six takes its heading from R.string.diff_value and column seven from
                    // R.string.record_times, matching the getTotal_spacing and getRecord_times
                    // cells in each row.
                    String record_times = context.getString(R.string.diff_value)+name_ ;
                    String voltage_counts = context.getString(R.string.record_times);

                    // Protocol 0 uses seven columns weighted 1 then six times 2, so the name
                    // column gets 1/13 of the width; other protocols add a narrow group column, 8
                    // columns totalling 14.
                    if (isProtocol0) {
                        table2 = new PdfPTable(7);
                        table2.setWidths(new int[]{1, 2, 2, 2, 2, 2, 2});
                        table2.setWidthPercentage(100f);
                    } else {
                        table2 = new PdfPTable(8);
                        table2.setWidths(new int[]{1, 2, 2, 2, 2, 2, 2, 1});
                        table2.setWidthPercentage(100f);
                    }
                    table2.addCell(createBorderedAlignedCell(diff_time, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(max_volage_title, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(min_voltage_title, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(diff_value, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(average_value, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(record_times, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(voltage_counts, normalFont2, false, graybgcolor, null, 1, 5));
                    if (!isProtocol0) {
                        table2.addCell(createBorderedAlignedCell(context.getString(R.string.battery_group_name), normalFont2, false, graybgcolor, null, 1, 5));
                    }
                    for (int i = 0; i < voltage.size(); ++i) {
                        BatteryRecordItem item = voltage.get(i);
                        // Only the maximum cell turns bold red and only the minimum cell turns
                        // bold blue; every other cell in the row keeps the 8pt black font.
                        boolean max_must = item.isMaxValueInRecords();
                        boolean min_must = item.isMinValueInRecords();
                        Font font = max_must ? redFont : normalFont;
                        Font font2 = min_must ? blueFont : normalFont;
                        table2.addCell(createColoredCell(item.getName(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMax_value(), font, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMin_value(), font2, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getSpacing(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getAverage(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getTotal_spacing(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getRecord_times(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        if (!isProtocol0) {
                            table2.addCell(createColoredCell(item.getGroup_index(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        }
                    }
                    reportDocument.add(table2);
                }
                // 展示异常的电池电压的组name
                voltage = ReportDataUtil.parseBatteryItems(jsonObject.optJSONArray("voltage_err"));
                // Rows from voltage_err get a tip instead of a section header, keep the order
                // parsed from the JSON, and show no highlighting or statistics columns.
                if (voltage.size() > 0) {
                    reportDocument.add(createTextBlock(context.getString(R.string.battery_volotalge_not_configured_tip), normalFont2));
                    name_ = "/" + voltage_unit;
                    String max_volage_title = context.getString(R.string.max_vol)+name_;
                    String min_voltage_title = context.getString(R.string.mini_vol)+name_;
                    diff_time = context.getString(R.string.voltage_name);
                    // Three columns weighted 1:2:2 for protocol 0, with a fourth narrow group
                    // column otherwise.
                    if (isProtocol0) {
                        table2 = new PdfPTable(3);
                        table2.setWidths(new int[]{1, 2, 2});
                        table2.setWidthPercentage(100f);
                    } else {
                        table2 = new PdfPTable(4);
                        table2.setWidths(new int[]{1, 2, 2, 1});
                        table2.setWidthPercentage(100f);
                    }
                    table2.addCell(createBorderedAlignedCell(diff_time, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(max_volage_title, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(min_voltage_title, normalFont2, false, graybgcolor, null, 1, 5));
                    if (!isProtocol0) {
                        table2.addCell(createBorderedAlignedCell(context.getString(R.string.battery_group_name), normalFont2, false, graybgcolor, null, 1, 5));
                    }
                    for (int i = 0; i < voltage.size(); ++i) {
                        BatteryRecordItem item = voltage.get(i);
                        table2.addCell(createColoredCell(item.getName(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMax_value(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMin_value(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        if (!isProtocol0) {
                            table2.addCell(createColoredCell(item.getGroup_index(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        }
                    }
                    reportDocument.add(table2);
                }

                // 温度从高到低
                voltage = ReportDataUtil.parseBatteryItems(jsonObject.optJSONArray("temperature"));
                if (voltage.size() > 0) {
                    // Sorts rows by getAverageFloat from highest to lowest; for example averages
                    // 25, 31 and 28 print as 31, 28, 25.
                    Collections.sort(voltage, new Comparator<BatteryRecordItem>() {
                        
                        @Override
                        public int compare(BatteryRecordItem o1, BatteryRecordItem o2) {
                            if (o1.getAverageFloat() < o2.getAverageFloat()) {
                                return 1;
                            }
                            if (o1.getAverageFloat() > o2.getAverageFloat()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    reportDocument.add(createSectionHeader(context.getString(R.string.temperature_unit_title_tip)));
                    reportDocument.add(createTextBlock(context.getString(R.string.temperature_value_tip), normalFont2));
                    name_ = "/" + temperature_unit;
                    String max_temp_title = context.getString(R.string.maximus_temperature)+name_;
                    String min_temp_title = context.getString(R.string.minimum_temperature)+name_;
                    diff_value = context.getString(R.string.temperature_diff)+name_;
                    average_value = context.getString(R.string.average_temperature)+name_;
                    diff_time = context.getString(R.string.temperature_name);
                    // Protocol 0 gives five equal columns; other protocols use six, with narrow
                    // name and group columns at weight 1.
                    if (isProtocol0) {
                        table2 = new PdfPTable(5);
                        table2.setWidths(new int[]{2, 2, 2, 2, 2});
                    } else {
                        table2 = new PdfPTable(6);
                        table2.setWidths(new int[]{1, 2, 2, 2, 2, 1});
                    }
                    table2.setWidthPercentage(100f);
                    table2.addCell(createBorderedAlignedCell(diff_time, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(max_temp_title, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(min_temp_title, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(diff_value, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(average_value, normalFont2, false, graybgcolor, null, 1, 5));
                    if (!isProtocol0) {
                        table2.addCell(createBorderedAlignedCell(context.getString(R.string.battery_group_name), normalFont2, false, graybgcolor, null, 1, 5));
                    }
                    // Same highlighting as the voltage rows: maximum cell red, minimum cell blue.
                    for (int i = 0; i < voltage.size(); ++i) {
                        BatteryRecordItem item = voltage.get(i);
                        boolean max_must = item.isMaxValueInRecords();
                        boolean min_must = item.isMinValueInRecords();
                        Font font = max_must ? redFont : normalFont;
                        Font font2 = min_must ? blueFont : normalFont;
                        table2.addCell(createColoredCell(item.getName(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMax_value(), font, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMin_value(), font2, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getSpacing(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getAverage(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        if (!isProtocol0) {
                            table2.addCell(createColoredCell(item.getGroup_index(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        }
                    }
                    reportDocument.add(table2);
                }
                voltage = ReportDataUtil.parseBatteryItems(jsonObject.optJSONArray("temperature_err"));
                // Unsorted and unhighlighted, like voltage_err, with only name, maximum, minimum
                // and, outside protocol 0, group columns.
                if (voltage.size() > 0) {
                    reportDocument.add(createTextBlock(context.getString(R.string.battery_temperature_not_configured_tip), normalFont2));
                    name_ = "/" + temperature_unit;
                    String max_temp_title = context.getString(R.string.maximus_temperature)+name_;
                    String min_temp_title = context.getString(R.string.minimum_temperature)+name_;
                    diff_time = context.getString(R.string.temperature_name);
                    if (isProtocol0) {
                        table2 = new PdfPTable(3);
                        table2.setWidths(new int[]{1, 2, 2});
                    } else {
                        table2 = new PdfPTable(4);
                        table2.setWidths(new int[]{1, 2, 2, 1});
                    }
                    table2.setWidthPercentage(100f);
                    table2.addCell(createBorderedAlignedCell(diff_time, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(max_temp_title, normalFont2, false, graybgcolor, null, 1, 5));
                    table2.addCell(createBorderedAlignedCell(min_temp_title, normalFont2, false, graybgcolor, null, 1, 5));
                    if (!isProtocol0) {
                        table2.addCell( createBorderedAlignedCell(context.getString(R.string.battery_group_name), normalFont2, false, graybgcolor, null, 1, 5));
                    }
                    for (int i = 0; i < voltage.size(); ++i) {
                        BatteryRecordItem item = voltage.get(i);
                        table2.addCell(createColoredCell(item.getName(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMax_value(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        table2.addCell(createColoredCell(item.getMin_value(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        if (!isProtocol0) {
                            table2.addCell(createColoredCell(item.getGroup_index(), normalFont, ReportStyles.Colors.darkGray, 8f));
                        }
                    }
                    reportDocument.add(table2);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
