/*
 * Lays out a diagnostic report into an iText Document, one block per report section, reading its
 * data from a DiagnoseReport. Most public add…Section methods open with addSectionHeader, which
 * draws an icon, a title and a rule. They then build PdfPTable objects whose column count is fixed
 * up front and fill them with whole rows of cells. The build… helpers only return tables or flat
 * cell lists for the section methods to place; none of them writes to the document. A single
 * shared instance is created by obtain and kept in a static field until reset clears it, so every
 * caller uses the same Document and the same inherited fonts, flags and scratch fields
 * (currentTable, lastCell, logoBitmap), which each section overwrites.
 */
package app.diag.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.adas.model.AdasResultInfo;
import app.adas.model.DataStreamModel;
import app.adas.model.DiagnoseReport;
import app.adas.model.ImReportData;
import app.adas.model.InsuranceInfo;
import app.diag.bind.util.ImReadinessUtils;
import app.util2.AppUtils;
import app.util2.date.DateUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * USA PDF 报告生成器
 */
public class UsaPdfReport extends PdfReportBuilder {
    /**
     * Android context kept by this subclass; resources and strings read through appContext come
     * from it, while other lines use the inherited context field.
     */
    public Context appContext;
    /**
     * Shared instance handed out by obtain and getInstance; it stays set until reset assigns null.
     */
    public static UsaPdfReport instance = null;
    /**
     * Keeps the context, runs the inherited initialize with it and false, then stores the Document
     * that every later add call writes into.
     */
    public UsaPdfReport(Context context, Document document) {
        this.appContext = context;
        super.initialize(context, false);
        this.document = document;
    }


    /**
     * Returns the shared instance without creating one, so the result is null before the first
     * obtain and after reset.
     */
    public static UsaPdfReport getInstance(){
        return instance;
    }


    /**
     * Creates the instance on the first call only; later calls ignore both arguments and return
     * the object bound to the first Document until reset is called.
     */
    public static UsaPdfReport obtain(Context context, Document document) {
        if (instance == null) {
            instance = new UsaPdfReport(context, document);
        }
        return instance;
    }

    /**
     * 添加章节标题行（图标 + 标题 + 可选右侧标签）
     *
     * @param iconRes    图标资源 ID
     * @param titleRes   标题字符串资源 ID
     * @param rightText  右侧文本（传空字符串表示不显示）
     */
    public final void addSectionHeader(int iconRes, int titleRes, String rightText) throws DocumentException {
        // 外层：3 列（图标 / 标题文字 / 右侧内容）
        PdfPTable wrapper = new PdfPTable(3);
        // Default-cell settings are copied into the cells that wrap the three nested tables added
        // below, giving each a 10-point top pad and no border.
        wrapper.getDefaultCell().setPaddingTop(10f);
        wrapper.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        // Relative widths 0.05 : 0.65 : 0.3 add up to 1, so within the 98 percent width the icon
        // gets about 5 percent, the title 65 and the right label 30.
        wrapper.setWidths(new float[]{0.05f, 0.65f, 0.3f});
        wrapper.setWidthPercentage(98);

        // 列 1：图标（底部对齐）
        PdfPTable iconCell = new PdfPTable(1);
        // The drawable must be a BitmapDrawable; any other drawable type makes the cast on the
        // next line throw ClassCastException.
        Drawable iconDrawable = appContext.getResources().getDrawable(iconRes);
        // Writes the inherited logoBitmap and lastCell fields, so their earlier values are lost
        // once any header is drawn.
        logoBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
        lastCell = new PdfPCell(createAlignedBitmapTable(logoBitmap, 15, Element.ALIGN_LEFT));
        lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        lastCell.setBorder(PdfPCell.NO_BORDER);
        iconCell.addCell(lastCell);
        wrapper.addCell(iconCell);

        // 列 2：标题文字（左对齐，底部对齐）
        PdfPTable titleCell = new PdfPTable(1);
        String titleStr = appContext.getResources().getString(titleRes);
        // The title uses the inherited headingFont while the right label uses labelFont, so the
        // two differ in style.
        lastCell = new PdfPCell(new Paragraph(titleStr, headingFont));
        lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        lastCell.setBorder(PdfPCell.NO_BORDER);
        titleCell.addCell(lastCell);
        wrapper.addCell(titleCell);

        // 列 3：右侧内容（右对齐，底部对齐）
        PdfPTable actionCell = new PdfPTable(1);
        // An empty rightText still produces a cell, which keeps all three columns filled and the
        // row complete.
        lastCell = new PdfPCell(new Paragraph(rightText, labelFont));
        lastCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        lastCell.setBorder(PdfPCell.NO_BORDER);
        actionCell.addCell(lastCell);
        wrapper.addCell(actionCell);

        // The header row is written before the rule so the line sits under the title block.
        document.add(wrapper);

        // 水平分割线
        addLine(0.5f, 98f, ReportStyles.mediumGray, -5f);
    }

    // =========================================================================
    // 各章节方法
    // =========================================================================

    /**
     * 添加图片列表
     *
     * @param mediaMap 文件路径列表，key = 分组标题，value = 文件路径列表
     */
    public void addMapSection(Map<String, ArrayList<String>> mediaMap) throws DocumentException {
        // The pictures section takes an empty right label.
        addSectionHeader(R.drawable.us_report_item_picture, R.string.chat_select_grid_picture, "");

        // Iterates in the map's own key order; each key leads to one addCenterImage call with that
        // group's paths.
        for (String key : mediaMap.keySet()) {
            int size = mediaMap.size();
            // With a single entry the caption is blank, so a lone group prints its images
            // untitled; with two or more keys every group is captioned with its key.
            String title = size == 1 ? "" : key;
            addCenterImage(title, mediaMap.get(key));
        }
    }

    /**
     * 添加 ADAS 诊断结果章节
     *
     * @param report         诊断报告数据
     * @param hasAdasSection 为 true 时添加章节标题
     */
    public void addAdasSection(DiagnoseReport report, boolean hasAdasSection) throws DocumentException {
        // The header is optional so the table can follow another block without a second title;
        // when drawn, its right label is the report time formatted by DateUtils.
        if (hasAdasSection) {
            addSectionHeader(R.drawable.us_adas_report_item_icon,
                    R.string.adas_diag_result, DateUtils.formatDate(report.getStrTime()));
        }

        // The spacer is added whether or not the header was drawn.
        addSpacer();

        // getAdasResultInfo must return a non-null object; its fields fill the summary row and its
        // item list fills the rows after it.
        AdasResultInfo adasInfo = report.getAdasResultInfo();
        currentTable = new PdfPTable(3);
        // Widths 2:1:1 give the system column half the table and the two value columns a quarter
        // each.
        currentTable.setWidths(new float[]{2f, 1f, 1f});
        currentTable.setWidthPercentage(98);
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.system),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.state),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.msg_default_type),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));

        // A new bold 10-point font is made per call because its color is set from the result below
        // and must not change the shared fonts.
        Font resultFont = new Font(baseFont, 10f, Font.BOLD);
        String resultText;
        // Only a result of exactly 1 is shown as success in green; 0, a negative number or any
        // other value prints the failed string in red.
        if (adasInfo.getResult() == 1) {
            resultText = context.getString(R.string.success);
            resultFont.setColor(BaseColor.GREEN);
        } else {
            resultText = context.getString(R.string.failed);
            resultFont.setColor(BaseColor.RED);
        }

        // System name and function name are joined by two spaced em dashes into one left-aligned
        // cell.
        currentTable.addCell(createBorderedLabelCell(adasInfo.getSystemName() + " \u2014 \u2014 " + adasInfo.getFunctionName(),
                labelFont, Element.ALIGN_LEFT));
        currentTable.addCell(createBorderedLabelCell(resultText, resultFont, Element.ALIGN_CENTER));
        currentTable.addCell(createBorderedLabelCell(adasInfo.getAdasTypeShow(), labelFont, Element.ALIGN_CENTER));

        // Each item adds exactly three cells (title, measured value, expected value), so rows stay
        // aligned with the three columns.
        for (AdasResultInfo.AdasItem item : adasInfo.getArrayList()) {
            currentTable.addCell(createBorderedLabelCell(item.getTitle(), labelFont, Element.ALIGN_LEFT));
            currentTable.addCell(createBorderedLabelCell(item.getValue(), labelFont, Element.ALIGN_CENTER));
            currentTable.addCell(createBorderedLabelCell(item.getExpectedValue(), labelFont, Element.ALIGN_CENTER));
        }

        // The table is written even when the item list is empty, leaving the header and summary
        // rows.
        document.add(currentTable);
    }

    /**
     * 添加车辆信息章节
     *
     * @param context {@link Context}对象
     * @param report  诊断报告数据
     */
    public void addVehicleInfoSection(Context context, DiagnoseReport report) throws DocumentException {
        // Vehicle section header with no right label.
        addSectionHeader(R.drawable.us_report_vehicleinformation, R.string.golo_detial_title_car, "");
        // The vehicle grid is built separately and nested as one borderless cell so it shares the
        // section's 98 percent width.
        PdfPTable table = buildVehicleTable(context, report);
        PdfPCell vehicleCell = new PdfPCell(table);
        vehicleCell.setBorder(PdfPCell.NO_BORDER);
        PdfPTable wrapper = new PdfPTable(1);
        wrapper.setWidthPercentage(98);
        wrapper.setSpacingBefore(7f);
        wrapper.setSpacingAfter(7f);
        wrapper.addCell(vehicleCell);
        // These calls replace the 7-point spacing set just above, so the block ends up with 10
        // points above and below.
        wrapper.setSpacingAfter(10f);
        wrapper.setSpacingBefore(10f);
        document.add(wrapper);
    }

    /**
     * 添加数据流章节
     *
     * @param report 诊断报告数据
     */
    public void addDataStreamSection(DiagnoseReport report) throws DocumentException {
        addSectionHeader(R.drawable.us_report_item_datastream, R.string.data_stream_diag_result, "");
        // Stores the user's conversion setting in a static field of BasicDataStreamBean before any
        // row is read; being static, the value is shared by every bean.
        BasicDataStreamBean.currconversionType = AppUtils.getConversionType(appContext);

        // 检查是否含子项组
        boolean containsSubItem = false;
        // This first pass only detects whether any entry is a grouped bean; that decides whether
        // rows go into one shared table or into a separate table per entry.
        DataStreamModel dsModel = report.getDataStreamModel();
        if (dsModel.getDataStreamList() != null && dsModel.getDataStreamList().size() > 0) {
            for (BasicDataStreamBean item : dsModel.getDataStreamList()) {
                if (item instanceof BasicDataStreamWithSubItemBean) {
                    containsSubItem = true;
                    break;
                }
            }
        }

        Logger.debug("jdoe", "isHasSubItem:" + containsSubItem);

        String haveStand = report.getDataStreamModel().getHaveStandValue();
        // Only the exact string 1 (null-safe because the literal is the receiver) enables the
        // standard-range column: four columns 0.45/0.2/0.2/0.15, otherwise three columns
        // 0.5/0.3/0.2.
        float[] widths = "1".equals(haveStand)
                ? new float[]{0.45f, 0.2f, 0.2f, 0.15f}
                : new float[]{0.5f, 0.3f, 0.2f};
        // The same widths array is reused for every group and single-row table below, so all
        // tables line up column by column.
        currentTable = "1".equals(haveStand) ? new PdfPTable(4) : new PdfPTable(3);

        currentTable.setWidths(widths);
        currentTable.setWidthPercentage(98);
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_title),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_value),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        // Header cells are checked against the live column count so a three-column table never
        // gets a range header, which would shift every following cell by one slot.
        if (4 == currentTable.getNumberOfColumns()) {
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_stand_range),
                    normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        }
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_datastream_unit),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.setSpacingBefore(5f);
        currentTable.setSpacingAfter(5f);

        // With grouped beans present the header table is written now, on its own, and every entry
        // below becomes its own table under it; without groups the header stays in currentTable
        // and rows are appended to it.
        if (containsSubItem) {
            document.add(currentTable);
        }

        if (dsModel.getDataStreamList() != null && dsModel.getDataStreamList().size() > 0) {
            for (BasicDataStreamBean bean : dsModel.getDataStreamList()) {
                if (bean instanceof BasicDataStreamWithSubItemBean) {
                    // The static conversion type is reassigned from the inherited pageLimit before
                    // each entry is laid out; the plain-entry branch does the same.
                    BasicDataStreamBean.currconversionType = pageLimit;
                    Font titleFont = ReportStyles.createColoredFont(baseFont, BaseColor.DARK_GRAY);
                    PdfPTable groupTitleTable = new PdfPTable(1);
                    groupTitleTable.setWidthPercentage(98);
                    groupTitleTable.setSpacingAfter(5f);
                    // Falls back to the raw title only when the translated title is null or empty;
                    // the same rule is applied to sub-items and plain entries.
                    String groupTitle = TextUtils.isEmpty(bean.getTranslation_title())
                            ? bean.getTitle() : bean.getTranslation_title();
                    // The group title is a single full-width cell in dark gray, placed in its own
                    // table above that group's rows.
                    PdfPCell groupTitleCell = createWrappedCell(groupTitle, titleFont, true);
                    groupTitleTable.addCell(groupTitleCell);
                    document.add(groupTitleTable);

                    PdfPTable subTable;
                    if ("1".equals(haveStand)) {
                        subTable = new PdfPTable(4);
                    } else {
                        subTable = new PdfPTable(3);
                    }

                    subTable.setWidths(widths);
                    subTable.setWidthPercentage(98);
                    subTable.setSpacingAfter(5f);

                    for (BasicDataStreamBean subItem : ((BasicDataStreamWithSubItemBean) bean).getArrSubItemDataStream()) {
                        // In grouped entries only status 0 (case-insensitive) is gray and null or
                        // any other status is red, while plain entries below turn red only for
                        // status 1.
                        BaseColor valColor = "0".equalsIgnoreCase(subItem.getValuestatus()) ? BaseColor.DARK_GRAY : BaseColor.RED;
                        Font subFont = ReportStyles.createColoredFont(baseFont, valColor);

                        String subTitle = TextUtils.isEmpty(subItem.getTranslation_title())
                                ? subItem.getTitle() : subItem.getTranslation_title();
                        // Title, value, optional standard value and unit go in this order, so each
                        // sub-item fills exactly one row of three or four cells.
                        subTable.addCell(createPaddedAlignedCell(subTitle, subFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        subTable.addCell(createPaddedAlignedCell(subItem.getValue(), subFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        if (4 == subTable.getNumberOfColumns()) {
                            subTable.addCell(createPaddedAlignedCell(subItem.getStandardvalue(), subFont, false, null,
                                    ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        }
                        subTable.addCell(createPaddedAlignedCell(subItem.getUnit(), subFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                    }
                    // Each group's table is written right after its title, so every group keeps
                    // its own heading in the PDF.
                    document.add(subTable);
                } else {
                    BasicDataStreamBean.currconversionType = pageLimit;
                    // Value color for a plain entry: status 1 is red, anything else, including
                    // null, is dark gray.
                    BaseColor valColor = "1".equalsIgnoreCase(bean.getValuestatus()) ? BaseColor.RED : BaseColor.DARK_GRAY;
                    Font valFont = ReportStyles.createColoredFont(baseFont, valColor);

                    // In a mixed list a plain entry gets a one-row table of its own, keeping its
                    // place between group tables instead of collecting in the header table written
                    // earlier.
                    if (containsSubItem) {
                        PdfPTable singleTable;
                        if ("1".equals(haveStand)) {
                            singleTable = new PdfPTable(4);
                        } else {
                            singleTable = new PdfPTable(3);
                        }
                        singleTable.setWidths(widths);
                        singleTable.setWidthPercentage(98);
                        singleTable.setSpacingAfter(5f);

                        String itemTitle = TextUtils.isEmpty(bean.getTranslation_title())
                                ? bean.getTitle() : bean.getTranslation_title();
                        // Same four-or-three cell order as the sub-item rows, so this single row
                        // lines up with the header above.
                        singleTable.addCell(createPaddedAlignedCell(itemTitle, valFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        singleTable.addCell(createPaddedAlignedCell(bean.getValue(), valFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        if (4 == singleTable.getNumberOfColumns()) {
                            singleTable.addCell(createPaddedAlignedCell(bean.getStandardvalue(), valFont, false, null,
                                    ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        }
                        singleTable.addCell(createPaddedAlignedCell(bean.getUnit(), valFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        document.add(singleTable);
                    } else {
                        // In a list without groups the rows accumulate in currentTable, which is
                        // written once after the loop.
                        String itemTitle = TextUtils.isEmpty(bean.getTranslation_title())
                                ? bean.getTitle() : bean.getTranslation_title();
                        currentTable.addCell(createPaddedAlignedCell(itemTitle, valFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        currentTable.addCell(createPaddedAlignedCell(bean.getValue(), valFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        if (4 == currentTable.getNumberOfColumns()) {
                            currentTable.addCell(createPaddedAlignedCell(bean.getStandardvalue(), valFont, false, null,
                                    ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                        }
                        currentTable.addCell(createPaddedAlignedCell(bean.getUnit(), valFont, false, null,
                                ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                    }
                }
            }
        }

        // Without grouped beans the header and all rows go out together here; for a null or empty
        // list this still writes the header row alone.
        if (!containsSubItem) {
            document.add(currentTable);
        }
    }

    /**
     * 添加商店信息章节（两列：左侧文字 + 右侧 Logo）
     *
     * @param context {@link Context}对象
     * @param report  诊断报告数据
     */
    public void addShopInfoSection(Context context, DiagnoseReport report) throws DocumentException {
        // Shop section header with no right label.
        addSectionHeader(R.drawable.us_report_item_shop, R.string.shop_information, "");
        Logger.debug("jdoe", "appendFactoryInfoForUsaNew  ReportLogoPath:" + report.getReportLogoPath());

        PdfPCell logoCell;
        // No logo path gives an empty spacer cell, which still fills the right slot of the
        // two-cell row.
        if (TextUtils.isEmpty(report.getReportLogoPath())) {
            logoCell = createSpacerCell();
        } else {
            // Otherwise the image at that path is loaded into a cell sized by 110.
            logoCell = createBitmapCell(context, report.getReportLogoPath(), 110);
        }

        PdfPTable infoTable = buildShopTable(context, report);
        PdfPCell infoCell = new PdfPCell(infoTable);
        // The padded cell returned by applyBottomPadding replaces the reference, its padding based
        // on the normal font size.
        infoCell = applyBottomPadding(infoCell, normalFont.getSize());
        infoCell.setBorder(PdfPCell.NO_BORDER);
        // Shop details go in the left column and the logo or spacer in the right.
        addTwoCellRow(infoCell, logoCell);
    }

    /**
     * 添加故障码章节
     *
     * @param report 诊断报告数据
     */
    public void addFaultCodeSection(DiagnoseReport report) throws DocumentException {
        addSectionHeader(R.drawable.us_report_item_dtc, R.string.fault_code, "");

        currentTable = new PdfPTable(3);
        // Widths 1:3:1 give the description 60 percent and the code and status 20 percent each.
        currentTable.setWidths(new float[]{1f, 3f, 1f});
        currentTable.setWidthPercentage(98);
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.fault_code),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_fault_value),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.tv_fault_statue),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.setSpacingBefore(5f);
        currentTable.setSpacingAfter(5f);

        List<BasicFaultCodeBean> faultCodes = report.getFaultCodeBeanList();
        // Only a non-empty list writes the table; with none, the section ends after its header and
        // no empty grid appears.
        if (faultCodes != null && !faultCodes.isEmpty()) {
            for (BasicFaultCodeBean faultCode : faultCodes) {
                // An ISO title is used as is; the plain title is trimmed and so must be non-null
                // when ISO display is off.
                String title = faultCode.isShowISO() ? faultCode.getTitleISO() : faultCode.getTitle().trim();
                PdfPCell codeCell = createPaddedAlignedCell(
                        TextUtils.isEmpty(title) ? "" : title,
                        this.labelFont, false, null,
                        ReportStyles.silverColor,
                        5, 10, 0, 10, 0, 5);
                currentTable.addCell(codeCell);

                // The inherited reportFlag chooses translated content over the original text; a
                // non-empty ISO description then overrides either choice.
                String faultContext = reportFlag ? faultCode.getTranslateContent() : faultCode.getContext();
                if (faultCode.isShowISO() && !TextUtils.isEmpty(faultCode.getContextISO())) {
                    faultContext = faultCode.getContextISO();
                }

                // The English marker and its already localized form both map to the localized
                // string; faultContext must be non-null here or equals throws.
                if (faultContext.equals("CONSULT HANDBOOK") ||
                        faultContext.equals(context.getString(R.string.diagnose_consult_handbook))) {
                    faultContext = context.getString(R.string.diagnose_consult_handbook);
                }

                currentTable.addCell(createPaddedAlignedCell(
                        TextUtils.isEmpty(faultContext) ? "" : faultContext,
                        this.labelFont, false, null,
                        ReportStyles.silverColor,
                        5, 10, 0, 10, 0, 5));

                // A null or empty status becomes an empty cell, keeping three cells per fault row.
                currentTable.addCell(createPaddedAlignedCell(
                        TextUtils.isEmpty(faultCode.getStatus()) ? "" : faultCode.getStatus(),
                        this.labelFont, false, null,
                        ReportStyles.silverColor,
                        5, 10, 0, 10, 0, 5));
            }
            document.add(currentTable);
        }
    }

    /**
     * 添加历史数据章节
     *
     * @param report 诊断报告数据
     */
    public void addHistorySection(DiagnoseReport report) throws DocumentException, JSONException {
        // History section header with no right label.
        addSectionHeader(R.drawable.us_report_item_history, R.string.tv_fault_title, "");
        // The whole history table arrives as a JSON string; a null or malformed value makes this
        // constructor throw JSONException to the caller.
        JSONObject historyJson = new JSONObject(report.getHistory_detail_json());
        // isShowSYS is required (getBoolean throws when it is missing) and decides whether a
        // fourth column is shown.
        boolean showSys = historyJson.getBoolean("isShowSYS");

        // Four columns 0.15/0.35/0.2/0.3 with the extra column, else three columns 0.15/0.6/0.25,
        // where the second column takes the freed width.
        float[] widths = showSys
                ? new float[]{0.15f, 0.35f, 0.2f, 0.3f}
                : new float[]{0.15f, 0.6f, 0.25f};
        currentTable = new PdfPTable(showSys ? 4 : 3);
        currentTable.setWidths(widths);
        currentTable.setWidthPercentage(98f);
        currentTable.setSpacingBefore(10f);
        currentTable.setSpacingAfter(5f);
        // Header labels come from the JSON keys TAB_1 to TAB_3, plus TAB_4 when the fourth column
        // is on, not from string resources.
        currentTable.addCell(createBorderedAlignedCell(historyJson.getString("TAB_1"),
                normalFont, false, ReportStyles.paleGray, ReportStyles.defaultBorderColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.addCell(createBorderedAlignedCell(historyJson.getString("TAB_2"),
                normalFont, false, ReportStyles.paleGray, ReportStyles.defaultBorderColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        currentTable.addCell(createBorderedAlignedCell(historyJson.getString("TAB_3"),
                normalFont, false, ReportStyles.paleGray, ReportStyles.defaultBorderColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        if (showSys) {
            currentTable.addCell(createBorderedAlignedCell(historyJson.getString("TAB_4"),
                    normalFont, false, ReportStyles.paleGray, ReportStyles.defaultBorderColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        }

        // The presence of no_dtc_data alone suppresses the rows, whatever its value; otherwise
        // data must exist and be an array.
        if (!historyJson.has("no_dtc_data")) {
            JSONArray dataArray = historyJson.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                new ArrayList();
                // Every entry needs the same TAB keys as the header; a missing key throws and ends
                // the section before the table is added.
                JSONObject entry = dataArray.getJSONObject(i);
                currentTable.addCell(createPaddedAlignedCell(entry.getString("TAB_1"), labelFont, false, null,
                        ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                currentTable.addCell(createPaddedAlignedCell(entry.getString("TAB_2"), labelFont, false, null,
                        ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                currentTable.addCell(createPaddedAlignedCell(entry.getString("TAB_3"), labelFont, false, null,
                        ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                if (showSys) {
                    currentTable.addCell(createPaddedAlignedCell(entry.getString("TAB_4"), labelFont, false, null,
                            ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                }
            }
        }
        // The table is written in both cases, so a history with no data still shows its column
        // headers.
        document.add(currentTable);
    }

    /**
     * 添加 I/M Readiness 章节（汇总图标行 + 监测项表格）
     *
     * @param report 诊断报告数据
     */
    public void addImReadinessSection(DiagnoseReport report) throws DocumentException {
        // The readiness section draws its header and spacer before any data is checked.
        addSectionHeader(R.drawable.us_report_item_im, R.string.im_readiness_result, "");
        addSpacer();

        ImReportData imData = report.getImDataModel();
        // The summary items are picked out of the raw list here; the monitor items are taken from
        // the same list further down.
        List<BasicAITHDIMData> readinessItems = ImReadinessUtils.getReadinessItems(imData.getImDataList());

        // The summary row is skipped entirely when there are no readiness items.
        if (readinessItems != null && !readinessItems.isEmpty()) {
            // One equal column per readiness item, so four items give four tiles of a quarter
            // width each.
            PdfPTable summaryTable = new PdfPTable(readinessItems.size());
            summaryTable.setWidthPercentage(98f);
            summaryTable.setSpacingBefore(5f);
            summaryTable.setSpacingAfter(5f);
            for (BasicAITHDIMData item : readinessItems) {
                BasicAITHDIMData summaryItem = new BasicAITHDIMData();
                summaryItem.setCurrNo(item.getCurrNo());
                summaryItem.setUseValue(item.getValue());
                String titleText = item.getTitle();
                summaryItem.setValue(titleText);

                PdfPCell heroCell;
                // currNo 1: large bold value above a fixed subtitle string; the white 5-point
                // right border acts as a gap to the next tile.
                if ("1".equals(item.getCurrNo())) {
                    PdfPCell titleCell = createWrappedCell(titleText, ReportStyles.createLargeBoldFont(baseFont), true);
                    titleCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    titleCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPCell subtitleCell = createWrappedCell(appContext.getString(R.string.im_rediness_Title_1),
                            ReportStyles.createGrayBoldFont(baseFont), true);
                    subtitleCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    subtitleCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPTable heroTable = new PdfPTable(1);
                    heroTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    heroTable.addCell(titleCell);
                    heroTable.addCell(subtitleCell);
                    heroCell = new PdfPCell(heroTable);
                    heroCell.setFixedHeight(60f);
                    heroCell.setBorder(PdfPCell.RIGHT);
                    heroCell.setBorderWidthRight(5f);
                    heroCell.setBorderColorRight(BaseColor.WHITE);
                    heroCell.setBackgroundColor(ReportStyles.silverColor);
                } else if ("2".equals(item.getCurrNo())) {
                    // For currNo 2 the title text picks the label: 16 gives the on string, 17 the
                    // off string, and any other text leaves the label empty; the icon sits above
                    // it.
                    String type = "";
                    if (titleText.equals("16")) {
                        type = appContext.getString(R.string.im_mil_value_on);
                    } else if (titleText.equals("17")) {
                        type = appContext.getString(R.string.im_mil_value_off);
                    }
                    PdfPCell labelCell = createWrappedCell(type, ReportStyles.createGrayBoldFont(baseFont), true);
                    labelCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    labelCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPCell iconCell = new PdfPCell(createScaledImage(appContext, R.drawable.report_im_mil, 30));
                    iconCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    iconCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPTable iconTable = new PdfPTable(1);
                    iconTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    iconTable.addCell(iconCell);
                    iconTable.addCell(labelCell);
                    heroCell = new PdfPCell(iconTable);
                    heroCell.setFixedHeight(60f);
                    heroCell.setBorder(PdfPCell.RIGHT);
                    heroCell.setBorderWidthRight(5f);
                    heroCell.setBorderColorRight(BaseColor.WHITE);
                    heroCell.setBackgroundColor(ReportStyles.silverColor);
                } else if ("18".equals(item.getCurrNo())) {
                    // currNo 18 shows the item title as a label under a voltage icon, with the
                    // same white right-hand gap.
                    PdfPCell labelCell = createWrappedCell(titleText, ReportStyles.createGrayBoldFont(baseFont), true);
                    labelCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    labelCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPCell iconCell = new PdfPCell(createScaledImage(appContext, R.drawable.report_im_voltage, 30));
                    iconCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    iconCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPTable iconTable = new PdfPTable(1);
                    iconTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    iconTable.addCell(iconCell);
                    iconTable.addCell(labelCell);
                    heroCell = new PdfPCell(iconTable);
                    heroCell.setFixedHeight(60f);
                    heroCell.setBorder(PdfPCell.RIGHT);
                    heroCell.setBorderWidthRight(5f);
                    heroCell.setBorderColorRight(BaseColor.WHITE);
                } else if ("19".equals(item.getCurrNo())) {
                    // currNo 19 uses the same layout as the first tile with its own subtitle
                    // string and no border.
                    PdfPCell titleCell = createWrappedCell(titleText, ReportStyles.createLargeBoldFont(baseFont), true);
                    titleCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    titleCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPCell subtitleCell = createWrappedCell(appContext.getString(R.string.im_rediness_Title_19),
                            ReportStyles.createGrayBoldFont(baseFont), true);
                    subtitleCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    subtitleCell.setBorder(PdfPCell.NO_BORDER);
                    PdfPTable heroTable = new PdfPTable(1);
                    heroTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    heroTable.addCell(titleCell);
                    heroTable.addCell(subtitleCell);
                    heroCell = new PdfPCell(heroTable);
                    heroCell.setFixedHeight(60f);
                    heroCell.setBorder(PdfPCell.NO_BORDER);
                } else {
                    // An item with any other currNo adds no tile.
                    continue;
                }

                // Shared finish for every tile: silver background and centering on both axes; the
                // 18 branch gets its background only from here.
                heroCell.setBackgroundColor(ReportStyles.silverColor);
                heroCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                heroCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                summaryTable.addCell(heroCell);
            }
            document.add(summaryTable);
        }

        // 是否需要状态列
        boolean needStatusColumn = "134".equals(imData.getImDataType());

        // Only data type 134 adds the status column, giving three columns 4:1:1; otherwise name
        // and value share two equal columns.
        currentTable = new PdfPTable(needStatusColumn ? 3 : 2);
        currentTable.setWidths(needStatusColumn
                ? new float[]{4f, 1f, 1f}
                : new float[]{1f, 1f});
        currentTable.setWidthPercentage(98f);
        currentTable.setSpacingBefore(5f);
        currentTable.setSpacingAfter(5f);

        // Monitor items are converted with the context before display, and the table is written
        // only when there is at least one.
        List<BasicAITHDIMData> monitorItems = ImReadinessUtils.getMonitorItems(imData.getImDataList());
        if (monitorItems != null && !monitorItems.isEmpty()) {
            List<BasicAITHDIMData> converted = ImReadinessUtils.convertToMonitorList(appContext, monitorItems);
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.im_readiness_title_monitor),
                    normalFont, false, ReportStyles.paleGray, ReportStyles.defaultBorderColor,
                    Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
            if (needStatusColumn) {
                currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.str_status),
                        normalFont, false, ReportStyles.paleGray, ReportStyles.defaultBorderColor,
                        Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
            }
            currentTable.addCell(createBorderedAlignedCell(context.getString(R.string.btn_value),
                    normalFont, false, ReportStyles.paleGray, ReportStyles.defaultBorderColor,
                    Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));

            // Each converted item adds two or three cells to match the header: name, optional
            // status and value, all text supplied by ImReadinessUtils.
            for (BasicAITHDIMData item : converted) {
                new ArrayList();
                currentTable.addCell(createPaddedAlignedCell(ImReadinessUtils.getItemName(appContext, item), labelFont,
                        false, null, ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                if (needStatusColumn) {
                    currentTable.addCell(createPaddedAlignedCell(ImReadinessUtils.getItemStatus(appContext, item), labelFont,
                            false, null, ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
                }
                currentTable.addCell(createPaddedAlignedCell(ImReadinessUtils.getItemValue(appContext, item), labelFont,
                        false, null, ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
            }
            document.add(currentTable);
        }
    }

    /**
     * 添加一行两个单元格（左侧信息 + 右侧 Logo）
     */
    public final void addTwoCellRow(PdfPCell infoCell, PdfPCell logoCell) throws DocumentException {
        // The column count equals the length of ReportStyles.infoRowWidths; the two cells below
        // fill exactly one row only when that array has two entries.
        int[] widths = ReportStyles.infoRowWidths;
        PdfPTable table = new PdfPTable(widths.length);
        table.setWidthPercentage(98f);
        table.setWidths(widths);
        table.setSpacingBefore(7f);
        table.setSpacingAfter(7f);
        // The first argument lands in the left column and the second in the right.
        table.addCell(infoCell);
        table.addCell(logoCell);
        document.add(table);
    }

    /**
     * 添加保险信息章节
     *
     * @param report 诊断报告数据
     */
    public void addInsuranceSection(DiagnoseReport report) throws DocumentException {
        addSectionHeader(R.drawable.us_report_insuranceinformation_icon, R.string.insurance_information, "");
        // A two-column grid of label-plus-value cells filled left to right; seven cells leave the
        // last row half full.
        currentTable = new PdfPTable(2);
        currentTable.setWidthPercentage(98);
        InsuranceInfo insuranceInfo = report.getInsuranceBean();
        // Values are joined by string concatenation, so a null field prints as the text null after
        // its label.
        currentTable.addCell(createTextCell(context.getString(R.string.insured_name_colon)
                + insuranceInfo.getInsuredName(), normalFont));
        currentTable.addCell(createTextCell(context.getString(R.string.contact_information_colon)
                + insuranceInfo.getContactInformation(), normalFont));
        currentTable.addCell(createTextCell(context.getString(R.string.insurance_company_colon)
                + insuranceInfo.getInsuranceCompany(), normalFont));
        currentTable.addCell(createTextCell(context.getString(R.string.diagnose_report_address)
                + insuranceInfo.getInsuredAddress(), normalFont));
        currentTable.addCell(createTextCell(context.getString(R.string.city_state_zip_colon)
                + insuranceInfo.getCityStateZip(), normalFont));
        currentTable.addCell(createTextCell(context.getString(R.string.claim_number_colon)
                + insuranceInfo.getClaimNumber(), normalFont));
        currentTable.addCell(createTextCell(context.getString(R.string.primary_impact_colon)
                + insuranceInfo.getPrimaryImpact(), normalFont));
        // The border is cleared first because completeRow fills the empty eighth slot with a copy
        // of the default cell; without it the filler would be drawn with a border.
        currentTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        currentTable.completeRow();
        currentTable.setSpacingBefore(10f);
        currentTable.setSpacingAfter(10f);
        document.add(currentTable);
    }

    /**
     * 添加诊断系统状态章节（分故障 / 正常两个子表格展示）
     *
     * @param context {@link Context}对象
     * @param report  诊断报告数据
     */
    public void addSystemStatusSection(Context context, DiagnoseReport report, int mStatusType)
            throws DocumentException {
        // System-status header with no right label.
        addSectionHeader(R.drawable.us_report_systemfaultcode,
                R.string.system_status_diag_result, "");

        // 故障系统表格
        int faultyCount = (report.getSystemStatusListErr() == null)
                ? 0 : report.getSystemStatusListErr().size();
        // The heading shows the count in parentheses, e.g. three faulty systems give the fault
        // label followed by (3); a null list counts as 0.
        String faultLabel = context.getString(R.string.tv_fault_errcode) + " (" + faultyCount + ")";

        PdfPTable faultHeaderTable = new PdfPTable(1);
        faultHeaderTable.setWidthPercentage(98f);
        faultHeaderTable.setSpacingBefore(10f);
        faultHeaderTable.setSpacingAfter(5f);
        // Each heading sits in its own one-column table, so its spacing is independent of the
        // status grid below it.
        faultHeaderTable.addCell(createAlignedCell(faultLabel, normalFont, true,
                null, Element.ALIGN_LEFT, -1));
        document.add(faultHeaderTable);

        PdfPTable faultSysTable = new PdfPTable(2);
        // Widths 5:1 put names and fault text on the left and counts and statuses on the right;
        // buildStatusCells returns cells in pairs to match.
        faultSysTable.setWidths(new float[]{5f, 1f});
        faultSysTable.setWidthPercentage(98f);
        // Faulty systems use red content text; the normal list below uses teal but is otherwise
        // built the same way.
        for (PdfPCell cell : buildStatusCells(context, report.getSystemStatusListErr(), ReportStyles.redColor)) {
            faultSysTable.addCell(cell);
        }
        // With a null or empty list this grid gets no cells, while the heading above still shows
        // (0).
        document.add(faultSysTable);

        // 正常系统表格
        int okCount = (report.getSystemStatusListNormal() == null)
                ? 0 : report.getSystemStatusListNormal().size();
        String okLabel = context.getString(R.string.tv_fault_normalcode) + " (" + okCount + ")";
        String okStatusLabel = context.getString(R.string.tv_status_normal);

        PdfPTable okHeaderTable = new PdfPTable(1);
        okHeaderTable.setWidthPercentage(98f);
        okHeaderTable.setSpacingBefore(10f);
        okHeaderTable.setSpacingAfter(5f);
        okHeaderTable.addCell(createAlignedCell(okLabel, normalFont, true,
                null, Element.ALIGN_LEFT, -1));
        document.add(okHeaderTable);

        PdfPTable okSysTable = new PdfPTable(2);
        okSysTable.setWidths(new float[]{5f, 1f});
        okSysTable.setWidthPercentage(98f);
        for (PdfPCell cell : buildStatusCells(context, report.getSystemStatusListNormal(), ReportStyles.tealAccent)) {
            okSysTable.addCell(cell);
        }
        document.add(okSysTable);
    }

    /**
     * 添加合并（诊断前后对比）系统状态章节
     *
     * @param context {@link Context}对象
     * @param report  诊断报告数据
     */
    public void addMergedStatusSection(Context context, DiagnoseReport report) throws DocumentException {
        // Merged status header with no right label.
        addSectionHeader(R.drawable.us_report_systemfaultcode,
                R.string.system_status_diag_result, "");

        // Widths 2:1:1 shared by both tables: item text, pre-repair column and post-repair column.
        float[] colWidths = new float[]{2f, 1f, 1f};

        // 故障系统表格（含维修前后对比列）
        ArrayList<BasicSystemStatusBean> faultMergedList = report.getSystemStatusListMergin(true);
        // getSystemStatusListMergin(true) yields the faulty systems; its size is read directly, so
        // the list must be non-null.
        int faultyCount = faultMergedList.size();
        String faultLabel = context.getString(R.string.tv_fault_errcode) + " (" + faultyCount + ")";

        PdfPTable faultHeaderTable = new PdfPTable(1);
        faultHeaderTable.setWidthPercentage(98f);
        faultHeaderTable.setSpacingBefore(10f);
        faultHeaderTable.setSpacingAfter(5f);
        faultHeaderTable.addCell(createAlignedCell(faultLabel, normalFont, true,
                null, Element.ALIGN_LEFT, -1));
        document.add(faultHeaderTable);

        PdfPTable faultTable = new PdfPTable(3);
        faultTable.setWidths(colWidths);
        faultTable.setWidthPercentage(98f);
        // Only the faulty table gets the three header cells; the normal table below starts
        // straight with data rows under the same widths.
        faultTable.addCell(createBorderedAlignedCell(this.context.getString(R.string.item),
                normalFont, false, ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        // The pre-repair header text comes from the report's merge type, with the pre-repair time
        // two line breaks below in the small font.
        faultTable.addCell(createStyledCell(DiagnoseReport.getRepairTypeString(this.context, report.getMerginType(), false),
                normalFont, "\n\n" + DateUtils.formatDate(report.getStrPreTime()), smallFont, false,
                ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        // The post-repair header uses the current report time in the same format.
        faultTable.addCell(createStyledCell(this.context.getString(R.string.post_repair), normalFont,
                "\n\n" + DateUtils.formatDate(report.getStrTime()), smallFont, false,
                ReportStyles.paleGray, ReportStyles.silverColor, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        // Merged cells come in threes to match the three columns.
        for (PdfPCell cell : buildMergedStatusCells(context, faultMergedList, ReportStyles.redColor)) {
            faultTable.addCell(cell);
        }
        document.add(faultTable);

        // 正常系统表格（同样含维修前后对比列）
        ArrayList<BasicSystemStatusBean> okMergedList = report.getSystemStatusListMergin(false);
        // false selects the normal systems; like the faulty list, it must be non-null.
        int okCount = okMergedList.size();
        String okLabel = context.getString(R.string.tv_fault_normalcode) + " (" + okCount + ")";

        PdfPTable okHeaderTable = new PdfPTable(1);
        okHeaderTable.setWidthPercentage(98f);
        okHeaderTable.setSpacingBefore(10f);
        okHeaderTable.setSpacingAfter(5f);
        okHeaderTable.addCell(createAlignedCell(okLabel, normalFont, true,
                null, Element.ALIGN_LEFT, -1));
        document.add(okHeaderTable);

        PdfPTable okTable = new PdfPTable(3);
        okTable.setWidths(colWidths);
        okTable.setWidthPercentage(98f);
        for (PdfPCell cell : buildMergedStatusCells(context, okMergedList, ReportStyles.tealAccent)) {
            okTable.addCell(cell);
        }
        document.add(okTable);
    }

    /**
     * 重置单例
     */
    public void reset() {
        // Only clears the static reference; the next obtain builds a new instance for whatever
        // Document it receives.
        instance = null;
    }

    /**
     * Writes the report's top block; history reports and other reports take different layouts, and
     * a non-history report with no title writes only the metadata.
     */
    public void addTitleSection(DiagnoseReport report) throws DocumentException {
        // The subject metadata is set before any layout choice, so it is in place even when the
        // method returns early.
        document.addSubject("Acme");
        String reportUrl = report.getStrRemoteReportURL();
        boolean hasUrl = !TextUtils.isEmpty(reportUrl);

        Logger.debug("jdoe", "--createPdfTitleForUsaNew report_url:" + reportUrl);
        // Type 4385 selects the history layout; buildVehicleTable uses the same test.
        boolean isHistory = report.getType() == 4385;

        if (isHistory) {
            // History title: 20-point bold italic in dark gray across the full width, with 10
            // points below.
            PdfPCell historyTitleCell = createWrappedCell(appContext.getString(com.launch.core.R.string.diagnostic_history),
                    new Font(baseFont, 20, Font.BOLDITALIC, ReportStyles.darkGray), true);
            historyTitleCell.setPaddingBottom(10f);
            PdfPTable historyTable = createCellTable(historyTitleCell, 100);
            document.add(historyTable);
            // The logo row is left out when AppUtils.isHideReport returns true; passing true to
            // buildLogoTable picks its alternate lead-in label.
            if (!AppUtils.isHideReport(appContext)) {
                PdfPTable logoTable = buildLogoTable(appContext, true, report, 100f);
                document.add(logoTable);
            }
        } else {
            // Without a title the whole non-history layout is skipped: no title row, no info row,
            // no QR code and no separator.
            if (TextUtils.isEmpty(report.getTitle())) {
                return;
            }

            // 第二行：标题 + 维修类型
            currentTable = new PdfPTable(2);
            // A 4:1 split puts the title on the left and the repair type, right-aligned in
            // 12-point gray bold, on the right.
            currentTable.setWidths(new int[]{4, 1});
            currentTable.setWidthPercentage(100f);

            lastCell = createWrappedCell(report.getTitle(), new Font(baseFont, 20, Font.BOLD, ReportStyles.darkGray), true);
            lastCell.setPaddingBottom(5f);
            currentTable.addCell(lastCell);

            lastCell = createAlignedCell(report.getStrRepairType(),
                    new Font(baseFont, 12, Font.BOLD, BaseColor.GRAY), true, null, Element.ALIGN_RIGHT, -1);

            lastCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            currentTable.addCell(lastCell);

            document.add(currentTable);

            // 第三行：诊断日志logo + sn等信息 + 二维码
            currentTable = new PdfPTable(2);
            // An 8:1 split puts the info column on the left and the QR code or a spacer on the
            // right.
            currentTable.setWidths(new int[]{8, 1});
            currentTable.setWidthPercentage(100f);

            // The inner one-column table stacks the optional logo row above the serial, time and
            // order line.
            PdfPTable mainTable = new PdfPTable(1);
            if (!AppUtils.isHideReport(appContext)) {
                PdfPTable logoTable = buildLogoTable(appContext, false, report, 100f);
                mainTable.addCell(createTableCell(logoTable));
            }
            Font contentFont = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);
            // Serial, formatted time and order number share one line, each as label, colon and
            // value, separated by runs of spaces.
            lastCell = createTextCell(
                    "SN:" + report.getStrSerialNo() + "       "
                            + context.getString(R.string.report_time) + ":"
                            + DateUtils.formatDate(report.getStrTime()) + "       "
                            + context.getString(R.string.order_no) + ":" + report.getOrderNo(),
                    contentFont);
            lastCell.setPaddingBottom(5f);
            mainTable.addCell(lastCell);
            currentTable.addCell(createTableCell(mainTable));

            // A QR code of the remote report URL, sized by 60, appears only when the URL is
            // non-empty; otherwise a spacer keeps the row complete.
            PdfPCell qrCell = hasUrl ? createQrCell(reportUrl, 60) : createSpacerCell();
            currentTable.addCell(qrCell);

            document.add(currentTable);

            // 分割线
            addSeparatorLine(100f, 16f, Element.ALIGN_LEFT, ReportStyles.redAlertColor, 1.5f, 10f);
        }
    }

    // =========================================================================
    // 辅助方法
    // =========================================================================

    /**
     * 构建车辆信息子表格
     *
     * @param context {@link Context}对象
     * @param report  诊断报告数据
     */
    public final PdfPTable buildVehicleTable(Context context, DiagnoseReport report) {
        // 1 for history reports (type 4385), else 0; it changes the path label and adds the date
        // row.
        int historyFlag = report.getType() == 4385 ? 1 : 0;

        // Two-column grid filled left to right, so fields pair up into rows in the order they are
        // added.
        PdfPTable table = new PdfPTable(2);
        // Bold labels for the make, model, year and mileage pairs; their values switch to the
        // inherited orangeFont when the matching type flag equals 1.
        Font highlightFont = ReportStyles.createFont(baseFont, Font.BOLD);// 粗体

        //车牌号
        if (!TextUtils.isEmpty(report.getDiagnoseReportPlatenumber())) {
            table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_plate_number),
                    report.getDiagnoseReportPlatenumber()));
        }
        // 车辆信息布局（品牌/型号/年份/VIN）
        if (AppUtils.isNewCarInfoLayout(context)) {
            // New layout order is make, model, year, VIN; make is added even when its value is
            // empty.
            table.addCell(createTwoPartCell(context.getString(R.string.Historical_records_make_txt), highlightFont,
                    report.getStrcarType(), (report.getMakeType() == 1) ? orangeFont : normalFont));
            if (!TextUtils.isEmpty(report.getStrCarMode())) {
                table.addCell(createTwoPartCell(context.getString(R.string.Historical_records_model_txt), highlightFont,
                        report.getStrCarMode(), (report.getModelType() == 1) ? orangeFont : normalFont));
            }
            if (!TextUtils.isEmpty(report.getStrCarYear())) {
                table.addCell(createTwoPartCell(context.getString(R.string.Historical_records_year_txt), highlightFont,
                        report.getStrCarYear(), (report.getYearType() == 1) ? orangeFont : normalFont));
            }
            if (!TextUtils.isEmpty(report.getStrCarVin())) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_vin_txt),
                        report.getStrCarVin()));
            }
        } else {
            // 通用车辆信息布局
            if (!TextUtils.isEmpty(report.getStrCarYear())) {
                // The other layout puts year first and adds engine size after VIN.
                table.addCell(createTwoPartCell(context.getString(R.string.Historical_records_year_txt), highlightFont,
                        report.getStrCarYear(), (report.getYearType() == 1) ? orangeFont : normalFont));
            }
            table.addCell(createTwoPartCell(context.getString(R.string.Historical_records_make_txt), highlightFont,
                    report.getStrcarType(), (report.getMakeType() == 1) ? orangeFont : normalFont));
            if (!TextUtils.isEmpty(report.getStrCarMode())) {
                table.addCell(createTwoPartCell(context.getString(R.string.Historical_records_model_txt), highlightFont,
                        report.getStrCarMode(), (report.getModelType() == 1) ? orangeFont : normalFont));
            }
            if (!TextUtils.isEmpty(report.getStrCarVin())) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_vin_txt),
                        report.getStrCarVin()));
            }
            if (!TextUtils.isEmpty(report.getStrEngineSize())) {
                table.addCell(createLabelValueCell(context.getString(R.string.report_engine_size),
                        report.getStrEngineSize()));
            }
        }
        // 里程表
        if (showWatermark && !TextUtils.isEmpty(report.getStrODO())) {
            // Mileage is shown only when the inherited showWatermark flag is set and the value is
            // non-empty.
            table.addCell(createTwoPartCell(context.getString(R.string.Historical_records_mileage_txt), highlightFont,
                    report.getStrODO(), (report.getMileageType() == 1) ? orangeFont : normalFont));
        }
        //软件,APP显示与否
        if (!AppUtils.isSoftwareVersionHidden(context)) {
            // When versions are not hidden, both rows are added even if their values are empty.
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_car_model_software_version_txt),
                    report.getStrSoftVer()));
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_diagnostic_software_version_txt),
                    report.getStrApkVer()));
        }
        //显示诊断路径
        String labelText;
        if (!TextUtils.isEmpty(report.getStrPath())) {
            // History reports label the path as the user's operation path; other reports use the
            // test path label.
            labelText = (historyFlag != 0) ? context.getString(R.string.diagloghistorydetail_userOperatePath) : context.getString(R.string.diagnose_report_testpath);
            table.addCell(createLabelValueCell(labelText, report.getStrPath()));
        }
        //诊断日期
        if (historyFlag != 0) {
            // The date row appears only for history reports and prints the raw time string, not
            // the formatted one used in the title.
            table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_date), report.getStrTime()));
        }

        //是否显示评论和车信息
        if (AppUtils.isCommentEnabled(context)) {
            // Comment and vehicle info each need the feature switch on and a non-empty value.
            if (!TextUtils.isEmpty(report.getStrComment())) {
                table.addCell(createLabelValueCell(context.getString(R.string.comment), report.getStrComment()));
            }
            if (!TextUtils.isEmpty(report.getStrVehicleInfo())) {
                table.addCell(createLabelValueCell(context.getString(R.string.vehicle_info), report.getStrVehicleInfo()));
            }
        }

        //备注
        if (!TextUtils.isEmpty(report.getStrRemark())) {
            // The remark, when present, is the last field in both layouts.
            table.addCell(createLabelValueCell(context.getString(R.string.diagloghistorydetail_remark), report.getStrRemark()));
        }
        // Returned without wrapping; addVehicleInfoSection nests it in its own borderless table.
        return table;
    }

    /**
     * Builds the lead-in line with an inline logo image; hideReport picks the lead-in string, and
     * snId is passed as the width argument to createCellTable (both callers pass 100).
     */
    public final PdfPTable buildLogoTable(Context context, boolean hideReport,
                                     DiagnoseReport diagnoseReport, float snId) {
        Paragraph logoParagraph = new Paragraph();
        logoParagraph.setAlignment(Element.ALIGN_LEFT);
        Font defaultFont = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);

        String reportFromStr = context.getString(hideReport ? R.string.diag_record_str : R.string.report_from);
        logoParagraph.add(new Chunk(reportFromStr + " ", defaultFont));

        // logoSize 为图片缩放尺寸，logoType 为图片在行内的纵向偏移
        int logoSize = 90;
        int logoType;
        // Default image, kept in aid mode by the remote and local branches, because they replace
        // it only when isAidMode is false.
        int resIdy = R.drawable.report_aid_provider;
        // Partner builds use their own logo at the base size 90 with a vertical offset of -8,
        // whatever the region or aid mode.
        if (GDApplication.isPartnerBuild()) {
            resIdy = R.drawable.asnew_report_logo;
            logoType = -8;
        } else if (diagnoseReport.isRemoteReport() || diagnoseReport.isWebRemote()) {
            // Remote and web-remote reports place the logo with no vertical offset.
            logoType = 0;
            if (AppUtils.isSpecialRegion()) {
                // Special regions scale the image by 1.3: 90 * 1.3 = 117.0, cast to 117.
                logoSize = (int) (90 * 1.3);
                if (!isAidMode) {
                    resIdy = R.drawable.report_launch_rrd;
                }
            } else if (!isAidMode) {
                resIdy = R.drawable.report_launch_rrd_en;
            }
        } else {
            // Local reports use offset -7 and the same region and aid-mode rules as the remote
            // branch.
            logoType = -7;
            if (AppUtils.isSpecialRegion()) {
                logoSize = (int) (90 * 1.3);
                if (!isAidMode) {
                    resIdy = R.drawable.report_launch_x431;
                }
            } else if (!isAidMode) {
                resIdy = R.drawable.report_launch_x431_en;
            }
        }

        Image logoImage = createScaledImage(context, resIdy, logoSize);
        // The image runs inline after the label text; the third argument shifts it vertically by
        // logoType.
        logoParagraph.add(new Chunk(logoImage, 0f, logoType));

        PdfPCell logoCell = new PdfPCell(logoParagraph);
        logoCell = applyBottomPadding(logoCell, defaultFont.getSize());

        // The minimum height is the scaled logo height plus 4, e.g. a logo scaled to 30 points
        // tall gives a cell at least 34 points tall.
        float minHeight = logoImage.getScaledHeight() + 4f;
        logoCell.setMinimumHeight(minHeight);

        logoCell.setBorder(PdfPCell.NO_BORDER);
        logoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        logoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        // Wrapped in a one-cell table with 5 points of spacing after, ready for the caller to add
        // or nest.
        PdfPTable logoTable = createCellTable(logoCell, snId);
        logoTable.setSpacingAfter(5f);
        return logoTable;
    }

    /**
     * 构建商店信息子表格
     *
     * @param context {@link Context}对象
     * @param report  诊断报告数据
     */
    public final PdfPTable buildShopTable(Context context, DiagnoseReport report) {
        // Single-column list of label-value cells in a fixed order.
        PdfPTable table = new PdfPTable(1);
        table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_repairplant),
                report.getStrShopName()));
        table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_tel),
                report.getStrPhone()));
        // Email, zip code and fax appear together or not at all, and only outside special regions
        // when a fax number is present; an email alone does not show them.
        boolean showFaxEtc = !AppUtils.isSpecialRegion() && !TextUtils.isEmpty(report.getStrFax());
        if (showFaxEtc) {
            table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_email),
                    report.getStrEmail()));
        }
        // Address is added whether or not it is empty, like the shop name and phone above.
        table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_address),
                report.getStrAddr()));
        if (showFaxEtc) {
            table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_zipcode),
                    report.getStrZipCode()));
        }
        if (showFaxEtc) {
            table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_telmail),
                    report.getStrFax()));
        }
        if (!TextUtils.isEmpty(report.getOrderNo())) {
            table.addCell(createLabelValueCell(context.getString(R.string.order_no2), report.getOrderNo()));
        }
        if (!TextUtils.isEmpty(report.getStrCustomer())) {
            table.addCell(createLabelValueCell(context.getString(com.launch.core.R.string.diagnose_report_customer),
                    report.getStrCustomer()));
        }
        if (!TextUtils.isEmpty(report.getStrTester())) {
            table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_tester),
                    report.getStrTester()));
        }
        if (!TextUtils.isEmpty(report.getStrServiceFee())) {
            // The fee gets a literal USD suffix, e.g. 50 is shown as 50 USD.
            table.addCell(createLabelValueCell(context.getString(R.string.diagnose_report_service_fee),
                    report.getStrServiceFee() + " USD"));
        }
        if (!TextUtils.isEmpty(report.getStrSoftVer())) {
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_car_model_software_version_txt),
                    report.getStrSoftVer()));
        }
        if (!TextUtils.isEmpty(report.getStrRemark())) {
            // The remark is one text cell with label and value concatenated, unlike the
            // label-value rows above.
            table.addCell(createTextCell(context.getString(R.string.diagloghistorydetail_remark)
                    + report.getStrRemark(), normalFont));
        }
        return table;
    }

    /**
     * 构建系统状态数据单元格列表（通用，适用于合并前的故障/正常系统）
     *
     * @param context     {@link Context}对象
     * @param statusList  系统状态列表
     * @param contentColor 内容字体颜色
     * @return 单元格列表
     */
    public final List<PdfPCell> buildStatusCells(Context context,
                                            List<BasicSystemStatusBean> statusList,
                                            BaseColor contentColor) throws DocumentException {
        // Returns cells in pairs for the two-column 5:1 table: one pair per system and one pair
        // per fault code; a null list gives an empty list.
        List<PdfPCell> cells = new ArrayList<>();
        if (statusList == null) return cells;

        // Content color comes from the caller (red or teal in this class); fault detail text is
        // always dark gray.
        Font contentFont = new Font(baseFont, 10f, Font.NORMAL, contentColor);
        Font detailFont = new Font(baseFont, 10f, Font.NORMAL, ReportStyles.darkGray);

        for (BasicSystemStatusBean systemStatus : statusList) {
            // getSystemFaultCodeBean must be non-null, because its size is read for every system.
            ArrayList<BasicFaultCodeBean> faultCodes = systemStatus.getSystemFaultCodeBean();

            // ADAS systems replace the plain name cell with a nested name-plus-icon row, which
            // still counts as one cell in the outer table.
            if (systemStatus.isAdasSystem()) {
                PdfPTable adasRow = new PdfPTable(2);
                adasRow.setWidths(new float[]{5f, 1f});
                adasRow.addCell(createPaddedAlignedCell(systemStatus.getSystemName(), contentFont,
                        false, null, null, 5, 0, 0, 0, 0, 5));

                // Overwrites the shared logoBitmap and lastCell fields.
                logoBitmap = loadDrawableBitmap(context, R.drawable.sys_top_view_adas_no_scan);
                lastCell = new PdfPCell(createAlignedBitmapTable(logoBitmap, 30, Element.ALIGN_RIGHT));
                lastCell.setBorder(PdfPCell.NO_BORDER);
                lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lastCell.setPadding(4f);
                adasRow.addCell(lastCell);

                lastCell = createBorderedTableCell(adasRow, ReportStyles.silverColor);
                // Right-to-left run direction is set on this nested cell only, and only when the
                // inherited isRtl flag is on.
                if (isRtl) lastCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                lastCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                lastCell.setPaddingTop(10f);
                lastCell.setPaddingBottom(10f);
                cells.add(lastCell);
            } else {
                cells.add(createPaddedAlignedCell(systemStatus.getSystemName(), contentFont, false, null,
                        ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
            }

            // The second cell of the system pair shows its fault count through a formatted string
            // resource.
            cells.add(createPaddedAlignedCell(context.getString(R.string.fault_codes, faultCodes.size()),
                    contentFont, false, null, ReportStyles.silverColor,
                    0, 10, 0, 10, 1, 5));

            for (int j = 0; j < faultCodes.size(); j++) {
                BasicFaultCodeBean faultCode = faultCodes.get(j);
                // reportFlag picks the translated text; the handbook check below tests the
                // untranslated context, so it replaces a translation too.
                String faultText = reportFlag ? faultCode.getTranslateContent() : faultCode.getContext();
                // Numbering restarts at 1 for each system: the first code with title P0300 yields
                // 1.P0300, a space, then its text.
                String content = (j + 1) + "." + faultCode.getTitle() + " ";
                // getContext must be non-null; a case-insensitive match of CONSULT HANDBOOK is
                // replaced by the localized string.
                if (faultCode.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                    faultText = context.getString(R.string.diagnose_consult_handbook);
                }
                content += faultText;

                cells.add(createPaddedAlignedCell(content, detailFont, false, null,
                        ReportStyles.silverColor, 10, 10, 0, 10, 0, 5));
                // The status fills the right column of the pair and is passed to the cell helper
                // unchanged.
                cells.add(createPaddedAlignedCell(faultCode.getStatus(), contentFont, false, null,
                        ReportStyles.silverColor, 0, 10, 0, 10, 1, 5));
            }
        }
        return cells;
    }

    /**
     * 构建合并后系统状态数据单元格列表（适用于诊断前后对比场景）
     *
     * @param context     {@link Context}对象
     * @param statusList  系统状态列表
     * @param contentColor 内容字体颜色
     * @return 单元格列表
     */
    public final List<PdfPCell> buildMergedStatusCells(Context context,
                                                  List<BasicSystemStatusBean> statusList,
                                                  BaseColor contentColor) throws DocumentException {
        // Same shape as buildStatusCells but in threes: each system gives name, pre-repair count
        // and post-repair count, and each merged code gives text, pre-repair status and current
        // status.
        List<PdfPCell> cells = new ArrayList<>();
        if (statusList == null) return cells;

        Font contentFont = new Font(baseFont, 10f, Font.NORMAL, contentColor);
        // A count above zero is red and a zero count dark gray, whatever content color the caller
        // passes.
        Font redFont = new Font(baseFont, 10f, Font.NORMAL, ReportStyles.redColor);
        Font detailFont = new Font(baseFont, 10f, Font.NORMAL, ReportStyles.darkGray);

        for (BasicSystemStatusBean systemStatus : statusList) {
            ArrayList<BasicFaultCodeBean> faultCodes = systemStatus.getSystemFaultCodeBean();
            // Three lists per system: current codes for the post-repair count, pre-repair codes
            // for the first count, and the merged list for the detail rows; all three must be
            // non-null.
            ArrayList<BasicFaultCodeBean> mergedCodes = systemStatus.getMerginFaultCodesList();
            ArrayList<BasicFaultCodeBean> preCodes = systemStatus.getPre_faultCodesList();

            if (systemStatus.isAdasSystem()) {
                PdfPTable adasRow = new PdfPTable(2);
                adasRow.setWidths(new float[]{5f, 1f});
                adasRow.addCell(createPaddedAlignedCell(systemStatus.getSystemName(), contentFont,
                        false, null, null, 5, 0, 0, 0, 0, 5));

                logoBitmap = loadDrawableBitmap(context, R.drawable.sys_top_view_adas_no_scan);
                lastCell = new PdfPCell(createAlignedBitmapTable(logoBitmap, 30, Element.ALIGN_RIGHT));
                lastCell.setBorder(PdfPCell.NO_BORDER);
                lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lastCell.setPadding(4f);
                adasRow.addCell(lastCell);

                lastCell = createBorderedTableCell(adasRow, ReportStyles.silverColor);
                // As in buildStatusCells, right-to-left direction applies only to the nested ADAS
                // cell.
                if (isRtl) lastCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                lastCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                lastCell.setPaddingTop(10f);
                lastCell.setPaddingBottom(10f);
                cells.add(lastCell);
            } else {
                cells.add(createPaddedAlignedCell(systemStatus.getSystemName(), contentFont, false, null,
                        ReportStyles.silverColor, 5, 10, 0, 10, 0, 5));
            }

            //维修前
            cells.add(createPaddedAlignedCell(
                    context.getString(R.string.fault_codes, preCodes.size()),
                    preCodes.size() == 0 ? detailFont : redFont, false, null,
                    ReportStyles.silverColor, 0, 10, 0, 10, 1, 5));
            //维修后
            cells.add(createPaddedAlignedCell(
                    context.getString(R.string.fault_codes, faultCodes.size()),
                    faultCodes.size() == 0 ? detailFont : redFont, false, null,
                    ReportStyles.silverColor, 0, 10, 0, 10, 1, 5));

            //合并的数据

            for (int j = 0; j < mergedCodes.size(); j++) {
                BasicFaultCodeBean faultCode = mergedCodes.get(j);
                String faultText = reportFlag ? faultCode.getTranslateContent() : faultCode.getContext();
                // Numbering and the handbook replacement work as in buildStatusCells, restarting
                // at 1 for each system.
                String content = (j + 1) + "." + faultCode.getTitle() + " ";
                if (faultCode.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                    faultText = context.getString(R.string.diagnose_consult_handbook);
                }
                content += faultText;

                cells.add(createPaddedAlignedCell(content, detailFont, false, null,
                        ReportStyles.silverColor, 10, 10, 0, 10, 0, 5));
                // Pre-repair status and current status sit side by side under the two comparison
                // headers.
                cells.add(createPaddedAlignedCell(faultCode.getPreStatus(), detailFont, false, null,
                        ReportStyles.silverColor, 10, 10, 0, 10, 1, 5));
                cells.add(createPaddedAlignedCell(faultCode.getStatus(), detailFont, false, null,
                        ReportStyles.silverColor, 0, 10, 0, 10, 1, 5));
            }
        }
        return cells;
    }
}
