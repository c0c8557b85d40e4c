/*
 * Builds diagnostic report PDFs with iText on Android. initialize picks a font file from the
 * language code, creates one BaseFont, derives the shared Font fields from it and can create an A4
 * document. savePdf attaches a PdfWriter and watermark page events to that document. The add*
 * methods then append tables, paragraphs, separators and images to it, so the document must exist
 * first, and iText needs the writer attached before the document is opened. The create* helpers
 * return cells and tables without adding them, though several of them, like the add* methods,
 * overwrite the shared currentTable, lastCell and logoBitmap fields.
 */
package app.diag.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;
import com.itextpdf.text.pdf.draw.LineSeparator;

import app.adas.model.DiagnoseReport;
import app.util2.WaterMarkHelper;
import app.util2.AppUtils;
import core.kit.pro.utils.stats.PageStatistics;
import app.core.common.prefs.PreferenceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * iTextPDF 报告写入工具，包含全局的字体设置，以及单元格、表格和图片的生成
 */
public class PdfReportBuilder {
	/**
	 * The iText document every add* method writes into; initialize creates it only when
	 * isCreateDocument is true, otherwise it stays null unless a caller assigns it.
	 */
	public Document document;
	/**
	 * Font file chosen by initialize from the language code and passed to BaseFont.createFont.
	 */
	public String fontPath = "";
	/**
	 * Single BaseFont behind every Font field and the ReportStyles font factories; stays null when
	 * initialize fails to load the font.
	 */
	public BaseFont baseFont = null;
	// 正文，标题，错误信息，时间的字体定义
	public Font normalFont, boldFont, redFont, greenFont, headingFont, titleFont, whiteFont, grayFont,
			blueFont, orangeFont, labelFont, smallFont;
	/**
	 * Scratch table replaced by addReportHeader, addSeparatorLine, addCenterImage, addSpacer,
	 * addBlankLines and addShopInfo, so after any of them it holds whatever that call built last.
	 */
	public PdfPTable currentTable;
	/**
	 * Scratch cell overwritten by many builders here, including createHeaderTable,
	 * createSectionTitle and createFixedHeightCell, which return it as well.
	 */
	public PdfPCell lastCell;
	public Rectangle pageRect;
	/**
	 * Last loaded logo or picture; addCenterImage recycles the bitmaps it stores here, so after
	 * that call this can refer to a recycled bitmap.
	 */
	public Bitmap logoBitmap = null;
	/**
	 * Final, so the constructor sets its only value.
	 */
	public final int defaultMargin;
	// 普通正文的字号
	public int baseFontSize = 12;//大部分使用，主要
	/**
	 * Read by initialize when it builds headingFont, so a change after initialize does not affect
	 * the existing font.
	 */
	public int headingFontSize = 14;
	/**
	 * Read by initialize for titleFont; addReportHeader can later resize that font to 20 for the
	 * red edition.
	 */
	public int titleFontSize = 14;//大标题小标题

	public float lineFactor = 0.92f;
	public float paddingFactor = 0.96f;

	public int pageNumber = 0;
	public int rowCount = 0;
	public int imageQuality;
	public boolean compressImages;

	public boolean hasHeader = false;
	/**
	 * Set by initialize for some language codes; cell builders then set right-to-left run
	 * direction, and addReportHeader wraps its paragraphs in cells.
	 */
	public boolean isRtl = false;
	/**
	 * Copied from AppUtils in initialize; the values 0, 2 and 14 enable the two-column logo header
	 * and the line with the provider logo in addReportHeader.
	 */
	public int reportType = 0;
	public boolean isAidMode = false; // AID模式标志
	public boolean isCompact;
	public boolean reportFlag = false;
	public Context context;
	// 語言是否使用備用字體
	public boolean useFallbackFont = false;
	public int pageLimit = Integer.MAX_VALUE;
	/**
	 * Read from preferences in initialize, true when nothing is stored.
	 */
	public boolean showWatermark = false;

	public BaseColor bgGray = new BaseColor(238, 238, 238);
	/**
	 * Used as the color of greenFont.
	 */
	public BaseColor greenColor = new BaseColor(27, 171, 48);
	public BaseColor borderGray = new BaseColor(235, 235, 235);

	/**
	 * Fixes the margin at 10 and image settings at quality 90 without compression; fonts and the
	 * document only exist after initialize.
	 */
	public PdfReportBuilder() {
		defaultMargin = 10;
		imageQuality = 90;
		compressImages = false;
	}

	/**
	 * Document initialization, creates the document as well.
	 * @return boolean value.
	 */
	public boolean initializeDefault(Context context) {
		// Same as initialize with the document created.
		return initialize(context, true);
	}

	/**
	 * Document initialization.
	 * Confirm if the language required fallback font, then create the fonts.
	 * @return boolean value.
	 */
	public boolean initialize(Context context, boolean isCreateDocument) {
		// Reads edition and report settings from the context first, because the header and image
		// helpers branch on these fields later.
		this.reportType = AppUtils.getReportType(context);
		this.isAidMode = AppUtils.isAidEdition(context);
		this.context = context;
		this.pageLimit = AppUtils.getPageLimit(context);
		this.showWatermark = PreferenceHelper.getPrefs(context).getBoolean("", true);

		// A few specific language codes set useFallbackFont, and one pair of them also sets isRtl;
		// every other code leaves both flags false.
		String code = AppUtils.getLanguageCode(context);
		if (code.equalsIgnoreCase("")) {
			useFallbackFont = true;
		}
		if(code.equalsIgnoreCase("") || code.equalsIgnoreCase("")) {
			useFallbackFont = true;
			isRtl = true;
		}
		if(code.equalsIgnoreCase("")) {
			useFallbackFont = true;
		}
		if(code.equalsIgnoreCase("")) {
			useFallbackFont = true;
		}
		if(code.equalsIgnoreCase("")) {
			useFallbackFont = true;
		}
		if(code.equalsIgnoreCase("")) {
			useFallbackFont = true;
		}
		// One language code gets its own font resource regardless of the flag; every other code
		// uses useFallbackFont to pick between two other raw resources.
		if ("".equals(code)){
			fontPath = context.getResources().getString(R.raw.noto_serif_thai);
		}else{
			fontPath = useFallbackFont ? context.getResources().getString(R.raw.cour) : context.getResources().getString(R.raw.droidsansfallback);
		}
		// If the font cannot be created the method returns false before the document and fonts are
		// built, so they stay null and callers must check the result before adding content.
		try {
			baseFont = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "err1:" + e.toString());
			return false;
		}

		// A4 page with 20 point margins on every side.
		if(isCreateDocument) {
			pageRect = new Rectangle(PageSize.A4);
			document = new Document(pageRect, 20, 20, 20, 20);
		}

		// Font type/size/style
		normalFont = new Font(baseFont, baseFontSize, Font.NORMAL);
		// Every font below shares baseFont; the body fonts take baseFontSize as it stands now,
		// while labelFont is fixed at 10 and smallFont at 8.
		normalFont.setColor(BaseColor.BLACK);

		boldFont = new Font(baseFont, baseFontSize, Font.BOLD);
		boldFont.setColor(BaseColor.BLACK);

		headingFont = new Font(baseFont, headingFontSize, Font.BOLD);
		headingFont.setColor(BaseColor.BLACK);

		titleFont = new Font(baseFont, titleFontSize, Font.BOLD);
		titleFont.setColor(BaseColor.BLACK);

		redFont = new Font(baseFont, baseFontSize, Font.NORMAL);
		redFont.setColor(BaseColor.RED);

		whiteFont = new Font(baseFont, baseFontSize, Font.BOLDITALIC);
		whiteFont.setColor(BaseColor.WHITE);

		grayFont = new Font(baseFont, baseFontSize, Font.NORMAL);
		grayFont.setColor(BaseColor.GRAY);

		blueFont = new Font(baseFont, baseFontSize, Font.BOLD);
		blueFont.setColor(BaseColor.BLUE);

		orangeFont = new Font(baseFont, baseFontSize, Font.NORMAL);
		orangeFont.setColor(new BaseColor(230, 122, 26));

		greenFont = new Font(baseFont, baseFontSize, Font.NORMAL);
		greenFont.setColor(greenColor);

		labelFont = new Font(baseFont, 10, Font.NORMAL);
		labelFont.setColor(BaseColor.BLACK);

		smallFont = new Font(baseFont, 8, Font.NORMAL);
		smallFont.setColor(BaseColor.BLACK);

		return true;
	}

	/**
	 * Appends the header in order: subject metadata, an optional logo row, an optional second logo
	 * row, the title, then either a subtitle or a line with the provider logo; each block is added
	 * to the document as soon as it is built.
	 */
	public void addReportHeader(Context context, DiagnoseReport header, Boolean isNeedLogo) throws DocumentException {
		String subject;
		if (isRtl) {
			subject = "";
		} else {
			subject = "";
		}
		document.addSubject(subject);
		if(isNeedLogo) {
			// A single column is used for merged reports, and for report types other than 0, 2 and
			// 14 outside the partner edition; otherwise two columns at 4:20, so the logo column
			// gets 4/24 of the width.
			if (header.isMergerReport() || (reportType != 0 && reportType != 2
					&& reportType != 14
					&& !AppUtils.isPartnerEdition(this.context))) {
				currentTable = new PdfPTable(1);
			} else {
				currentTable = new PdfPTable(2);
				float columnWidths[] = new float[]{4f, 20f};
				currentTable.setWidths(columnWidths);
			}
			// Full width, so the header spans the page between the margins.
			currentTable.setWidthPercentage(100);//report overflow issue
			// The logo cell exists only in the two-column layout; the single-column layout gets
			// just the text cell below.
			if (currentTable.getNumberOfColumns() == 2) {
				// Partner logos are scaled to a width of 150, all other logos to 30;
				// createAlignedBitmapTable keeps the aspect ratio.
				if (AppUtils.isPartnerEdition(this.context)){
					logoBitmap = loadDrawableBitmap(context,R.drawable.audatexnew_report_logo);
					lastCell = new PdfPCell(createAlignedBitmapTable(logoBitmap, 150, Element.ALIGN_LEFT));
				}else {
					if (isAidMode){
						logoBitmap = loadDrawableBitmap(context,R.drawable.report_aid);
					}else {
						if (AppUtils.isTransparencyEdition(this.context)) {
							logoBitmap = loadDrawableBitmap(context, R.drawable.full_transparency);
						} else {
							logoBitmap = loadDrawableBitmap(context, R.drawable.report_431);
						}
					}
					lastCell = new PdfPCell(createAlignedBitmapTable(logoBitmap, 30, Element.ALIGN_LEFT));
				}
				lastCell.setBorder(Rectangle.NO_BORDER);
				lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				currentTable.addCell(lastCell);
			}
			// Simple editions and report types 7 and 9 get an empty cell; otherwise the repair
			// type is shown right-aligned in gray.
			if (AppUtils.isSimpleEdition(context) || 7 == header.getType() || 9 == header.getType()){
				lastCell = createTextCell("", grayFont);
			}else {
				lastCell = createTextCell(header.getStrRepairType(), grayFont);
				lastCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			}
			currentTable.addCell(lastCell);

			document.add(currentTable);
		}

		// This extra logo row depends on reportFlag alone, so it is added even when isNeedLogo is
		// false, except in the red, simple and transparency editions.
		if((reportFlag) && (!AppUtils.isRedEdition(context)) && !AppUtils.isSimpleEdition(context)&& !AppUtils.isTransparencyEdition(this.context)) {
			currentTable = new PdfPTable(1);
			currentTable.setWidthPercentage(100);
			if (isAidMode){
				logoBitmap = loadDrawableBitmap(context,R.drawable.report_aid);
			}else {
				logoBitmap = loadDrawableBitmap(context,R.drawable.report_431);
			}
			lastCell = new PdfPCell(createAlignedBitmapTable(logoBitmap, 30, Element.ALIGN_LEFT));
			lastCell.setBorder(Rectangle.NO_BORDER);
			lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			currentTable.addCell(lastCell);
			document.add(currentTable);
		}

		// The title block is skipped when the title is null or empty.
		if(!TextUtils.isEmpty(header.getTitle())){
			Paragraph titleChunk = new Paragraph();
			titleChunk.setAlignment(Element.ALIGN_CENTER);
			if (AppUtils.isSimpleEdition(context)){
				titleChunk.setSpacingBefore(5);
				titleChunk.setSpacingAfter(10);
			}
			// Red edition outside the partner edition: a 1:2 table with a logo scaled to 110
			// beside the title.
			if(AppUtils.isRedEdition(context)&& !AppUtils.isPartnerEdition(context)){
				currentTable = new PdfPTable(2);
				float columnWidths[] = new float[]{1f, 2f};
				currentTable.setWidths(columnWidths);
				currentTable.setWidthPercentage(100);
				Bitmap titleLogo = loadDrawableBitmap(context,R.drawable.rednew_report_logo);
				lastCell = new PdfPCell(createBitmapTable(titleLogo, 110));
				lastCell.setBorder(Rectangle.NO_BORDER);
				lastCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				lastCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				currentTable.addCell(lastCell);

				// This resizes the shared titleFont, so every later use of titleFont on this
				// builder is also 20 points.
				titleFont.setSize(20);
				// The newlines add blank lines above and below the title inside its cell.
				lastCell = createTextCell("\n"+header.getTitle()+"\n\n", titleFont);
				lastCell.setBorder(Rectangle.NO_BORDER);
				lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				lastCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				currentTable.addCell(lastCell);

				document.add(currentTable);
			}else {
				titleChunk.add(new Chunk(" "+header.getTitle()+" ", titleFont));
				// Run direction is set on table cells, so in right-to-left mode the paragraph goes
				// into a single-cell table instead of being added directly.
				if (!isRtl) {
					document.add(titleChunk);
				}else {
					lastCell = createParagraphCell(titleChunk);
					currentTable = new PdfPTable(1);
					currentTable.addCell(lastCell);
					document.add(currentTable);
				}
			}
		}

		// report sub title
		if (header.getType() == 9){
			// Report type 9 shows a fixed subtitle instead of the provider line below.
			lastCell = createCenteredCell(context.getString(R.string.adili_report_sub_title), normalFont);
			currentTable = new PdfPTable(1);
			currentTable.addCell(lastCell);
			document.add(currentTable);
		}else
		if((reportType == 0
				|| reportType == 2
				|| reportType == 14)
				&& !AppUtils.isSimpleEdition(context) && !AppUtils.isTransparencyEdition(this.context)){
			// With no report logo the method ends here; nothing else follows in the header.
			if (AppUtils.isNoReportLogo(this.context)){
				return;
			}
			Paragraph titleChunk = new Paragraph();
			titleChunk.setAlignment(Element.ALIGN_CENTER);
			// An 11 point label followed by a provider logo image inside the same centered
			// paragraph.
			titleChunk.add(new Chunk(context.getString(R.string.report_from) + " ", new Font(baseFont, 11, Font.NORMAL)));
			// Local reports and remote or web-remote reports use different logos; domestic
			// editions scale them to 130 wide, others to 100, and the chunk offset of -8 lowers
			// the image 8 points against the text baseline.
			if (!header.isRemoteReport() && !header.isWebRemote()) {
				if (AppUtils.isDomesticEdition()) {
					if(isAidMode){
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_aid_provider, 130), 0, -8));
					}else {
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_launch_x431, 130), 0, -8));
					}
				} else {
					if (isAidMode) {
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_aid_provider, 100), 0, -8));
					}else if(GDApplication.isAlternateLogo()){
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.asnew_report_logo, 100), 0, -8));
					}else{
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_launch_x431_en, 100), 0, -8));
					}
				}
			} else {
				if (AppUtils.isDomesticEdition()) {
					if(isAidMode){
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_aid_provider, 130), 0, -8));
					}else {
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_launch_rrd, 130), 0, -8));
					}
				} else {
					if (isAidMode) {
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_aid_provider, 100), 0, 0));
					}else if(GDApplication.isAlternateLogo()){
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.ic_red_left, 100), 0, -8));
					}else{
						titleChunk.add(new Chunk(createScaledImage(context, R.drawable.report_launch_rrd_en, 100), 0, 0));
					}
				}
			}
			// Same right-to-left wrapping as for the title.
			if (!isRtl) {
				document.add(titleChunk);
			}else {
				lastCell = createParagraphCell(titleChunk);
				currentTable = new PdfPTable(1);
				currentTable.addCell(lastCell);
				document.add(currentTable);
			}
		}
	}

	/**
	 * Create a PDFTable with only one column
	 * @param widthPercent
	 * @return
	 */
	public PdfPTable createTable(float widthPercent) {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(widthPercent);
		return table;
	}

	/**
	 * Create a PDFTable section title with background color
	 */
	public PdfPTable createSectionTitle(String title, Font font, BaseColor bgColor) {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);
		// Builds the cell with the shared builder, whose uniform padding of 4 is then replaced on
		// top and bottom by 8.
		lastCell = createBorderedAlignedCell(title, font, false, bgColor, ReportStyles.darkGray, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE);
		lastCell.setPaddingBottom(8);
		lastCell.setPaddingTop(8);
		lastCell.setBorder(Rectangle.NO_BORDER);
		table.addCell(lastCell);
		// Adds 5 points below the title, before the next element.
		table.setSpacingAfter(5);
		return table;
	}

	/**
	 * Create a PDFTable section header with black text
	 */
	public PdfPTable createSectionHeader(String header) {
		return createHeaderTable(header, BaseColor.BLACK);
	}

	/**
	 * Create a PDFTable section header with the given text color
	 */
	public PdfPTable createHeaderTable(String infoString, BaseColor textColor) {
		// A fresh bold font is built for the given color, so the shared boldFont keeps its black
		// color.
		PdfPTable table = createTable(98);
		Font font = new Font(baseFont, baseFontSize, Font.BOLD);
		font.setColor(textColor);
		lastCell = createAlignedCell(infoString, font, true, null, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE);
		// The new US report style shades the cell silver with 5 point padding; the other style
		// uses 10 points above and below without a background.
		if(GDApplication.isNewUsReport()) {
			lastCell.setBackgroundColor(ReportStyles.defaultBorderColor);
			lastCell.setPaddingTop(5);
			lastCell.setPaddingBottom(5);
		}else{
			lastCell.setPaddingTop(10);
			lastCell.setPaddingBottom(10);
		}
		table.addCell(lastCell);
		return table;
	}


	/**
	 * Create a left aligned PDFTable cell
	 */
	public PdfPCell createLeftCell(String title, Font font) {
		return createAlignedCell(title, font, false, null, Element.ALIGN_LEFT, Element.ALIGN_MIDDLE);
	}

	public void addSeparatorLine(float widthPer, float height, int style, BaseColor color) throws DocumentException {
		// A width and interval of 0 leave the separator's own line width and gap unchanged.
		addSeparatorLine(widthPer, height, style, color, 0, 0);
	}

	public void addSeparatorLine(float widthPer, float height, int style, BaseColor color, float width, float interval) throws DocumentException {
		currentTable = new PdfPTable(1);
		currentTable.setWidthPercentage(widthPer);
		Paragraph titleChunk = new Paragraph();
		LineSeparator line;
		// Style 0 draws a solid line; any other value draws a dotted one.
		if(style == 0) {
			line = new LineSeparator();
		}else{
			line = new DottedLineSeparator();
		}
		if(color != null){
			line.setLineColor(color);
		}
		titleChunk.add(new Chunk(line));

		// A height of 0 falls back to a 30 point row.
		if(height == 0) height = 30;
		// The chunk refers to this same separator object, so settings made after it is added to
		// the paragraph still apply.
		if(width != 0 ){
			line.setLineWidth(width);
		}

		// The gap setting exists only on the dotted separator, so it is ignored for solid lines.
		if(interval != 0 && line instanceof DottedLineSeparator) {
			((DottedLineSeparator) line).setGap(interval);
		}
		lastCell = new PdfPCell(titleChunk);
		// Fixed height with middle alignment places the line in the vertical center of the row.
		lastCell.setFixedHeight(height);
		lastCell.setBorder(Rectangle.NO_BORDER);
		lastCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		currentTable.addCell(lastCell);
		document.add(currentTable);
	}

	public void addSeparatorIfNeeded(Context context, float currentTablePercent) throws DocumentException {
		// The new US report and simple editions get no separator at all.
		if(GDApplication.isNewUsReport() || AppUtils.isSimpleEdition(context)){
			return;
		}
		// Dotted silver line with width 4 and a gap of 10, in a 20 point row across the given
		// share of the width.
		addSeparatorLine(currentTablePercent, 20, 1, ReportStyles.silverColor, 4, 10);
	}

	/**
	 * To Draw Labels on original pictures
	 * @param bitmap
	 * @param locArr
	 * @param labels
	 * @param paint
	 */
	public void drawLabels(Bitmap bitmap, float[][] locArr,
										String[][] labels,Paint paint
	) {
		// Draws straight onto the given bitmap, so it must be mutable; labels.length drives the
		// loop, so locArr needs at least that many entries, each an x,y center with two label
		// strings.
		Canvas canvas = new Canvas(bitmap);
		for(int i = 0, j = labels.length;i < j;i++) {
			drawLabelBox(canvas, locArr[i], labels[i],paint);
		}
	}

	public void drawLabelBox(Canvas canvas, float[] loc,
												 String[] labels, Paint paint
	) {
		// Draws a filled black box with the upper label in white, centered on loc, and below it an
		// outlined box with the lower label in black; the caller's paint is changed and left with
		// fill style, black color, centered text and stroke width 2.
		int margin = 2;
		String upLabel = labels[0];
		String downLabel = labels[1];
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);//设置文字在矩形的中间
		paint.setStrokeWidth(2);

		//draw up label
		Rect rect = new Rect();
		paint.getTextBounds(upLabel, 0, upLabel.length(), rect);
		// Each half size has a floor, 120 wide and 20 high; a label 300 by 30 pixels gives halves
		// 150 and 15, so textWidth is 150+4=154 and textHeight stays 20.
		float textWidth = rect.width()/2 > 120 ? rect.width()/2+margin*2 : 120, textHeight = rect.height()/2 > 20 ? rect.height()/2+margin*2 : 20;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		// The filled box is widened by the stroke width on each side, so with textWidth 154 it
		// spans loc x minus 156 to loc x plus 156.
		canvas.drawRect(loc[0] - textWidth - paint.getStrokeWidth(),
				loc[1] - textHeight,
				loc[0] + textWidth + paint.getStrokeWidth(),
				loc[1] + textHeight, paint);
		paint.setColor(Color.WHITE);
		Paint.FontMetrics fi = paint.getFontMetrics();
		// Places the text baseline from the box bottom using the font's full line height.
		float textBaselineY = loc[1] + textHeight - (fi.bottom - fi.top) / 2;
		canvas.drawText(upLabel, loc[0], textBaselineY, paint);

		//draw down label
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.getTextBounds(downLabel, 0, downLabel.length(), rect);
		// The lower box adds only one margin to its half height and uses the same 20 floor.
		float textHeight2 = rect.height()/2 > 20 ? rect.height()/2+margin : 20;
		// The outline starts at the bottom of the upper box and is 2*textHeight2 tall; with loc y
		// 100, textHeight 20 and textHeight2 20 it spans y 120 to 160.
		canvas.drawRect(
				loc[0] - textWidth,
				loc[1] + textHeight,
				loc[0] + textWidth,
				textHeight2 * 2 + (loc[1] + textHeight), paint);
		paint.setStyle(Paint.Style.FILL);
		fi = paint.getFontMetrics();
		// Baseline for the lower label, measured from the bottom of the lower box.
		textBaselineY = loc[1] + textHeight * 2 + textHeight2 - (fi.bottom - fi.top) / 2;
		canvas.drawText(downLabel, loc[0], textBaselineY, paint);
	}

	public void addCenterImage(String label, ArrayList<String> paths) throws DocumentException {
		// Iterates backwards so removing entries does not skip any; missing files and files that
		// decode to no width are removed from the caller's list itself.
		for (int i = paths.size()-1; i >= 0; i--) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(paths.get(i), bounds);
			if(!new File(paths.get(i)).exists() || bounds.outWidth <= 0){
				paths.remove(i);
			}
		}
		// An even count, zero included, puts every image into one two-column table.
		if(paths.size()%2 == 0) { // 偶数张图片
			currentTable = new PdfPTable(2);
			float columnWidths[] = new float[]{0.5f, 0.5f};
			currentTable.setWidths(columnWidths);
			currentTable.setSpacingBefore(5);
			currentTable.setWidthPercentage(94);
			for (String str : paths) {
				// An inSampleSize of 2 halves both dimensions, so each decoded bitmap uses about a
				// quarter of the full-size memory.
				int scale = 2;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = scale;
				logoBitmap = BitmapFactory.decodeFile(str, options);
				lastCell = new PdfPCell(createLabeledImageTable(label, logoBitmap, 230, Element.ALIGN_LEFT));
				lastCell.setBorder(Rectangle.NO_BORDER);
				lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				lastCell.setPaddingTop(10);
				currentTable.addCell(lastCell);
				// The image table already holds the converted bytes, so the bitmap can be recycled
				// right after the cell is built.
				logoBitmap.recycle();//to reduce memory
			}
		} else {
			// Odd count above one: all images but the last go into a table that is added right
			// away, for example the first two of three.
			if (paths.size() > 1){
				currentTable = new PdfPTable(2);
				float columnWidths[] = new float[]{0.5f, 0.5f};
				currentTable.setWidths(columnWidths);
				currentTable.setSpacingBefore(5);
				currentTable.setWidthPercentage(94);
					for (int j = 0; j < paths.size()-1; j++) {
						int scale = 2;
						String str = paths.get(j);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = scale;
						logoBitmap = BitmapFactory.decodeFile(str, options);
						lastCell = new PdfPCell(createLabeledImageTable(label, logoBitmap, 230, Element.ALIGN_LEFT));
						lastCell.setBorder(Rectangle.NO_BORDER);
						lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
						lastCell.setPaddingTop(10);
						currentTable.addCell(lastCell);
						logoBitmap.recycle();//to reduce memory
					}
					document.add(currentTable);
			}
			// The last image of an odd count gets its own two-column table, with a spacer cell
			// after it to complete the row.
			currentTable = new PdfPTable(2);
			float columnWidths[] = new float[]{0.5f, 0.5f};
			currentTable.setWidths(columnWidths);
			currentTable.setSpacingBefore(5);
			currentTable.setWidthPercentage(94);
			String str = paths.get(paths.size()-1);
			int scale = 2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			logoBitmap = BitmapFactory.decodeFile(str, options);
			lastCell = new PdfPCell(createLabeledImageTable(label, logoBitmap, 230, Element.ALIGN_LEFT));
			lastCell.setBorder(Rectangle.NO_BORDER);
			lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			lastCell.setPaddingTop(10);
			currentTable.addCell(lastCell);

			logoBitmap.recycle();//to reduce memory
			currentTable.addCell(createSpacerCell());
		}
		// Adds either the even-count table or the table holding the last image.
		document.add(currentTable);
	}

	/**
	 * @throws DocumentException
	 */
	public void addBlankLines() throws DocumentException {
		// Two blank paragraphs plus a one-row table containing a space.
		document.add(new Paragraph(" "));
		document.add(new Paragraph(" "));
		currentTable = new PdfPTable(1);
		currentTable.addCell(createTextCell(" ", normalFont));
		document.add(currentTable);
	}

	/**
	 * Add a table row in PDF file
	 */
	public void addRowTable(float tablePercent, float[] cellPercents, List<String> rows, BaseColor textColor, Font font) throws DocumentException {
		// Column count comes from cellPercents.length; the values are relative widths.
		PdfPTable table = new PdfPTable(cellPercents.length);//可以用列数指定列宽数组
		table.setWidthPercentage(tablePercent);
		table.setWidths(cellPercents);
		table.setSpacingAfter(5);
		// One value is centered, two values become a left cell and a right-aligned cell, and any
		// other count gives one padded cell per value, filling the columns row by row.
		if (rows.size() == 1){
			table.addCell(createAlignedCell(rows.get(0), font, true, textColor, Element.ALIGN_CENTER, -1));
		}else
		if (rows.size() == 2){
			PdfPCell cell = createPaddedCell(rows.get(0), font, true, textColor);
			cell.setPaddingLeft(5);
			PdfPCell cell1 = createAlignedCell(rows.get(1), font, true, textColor, Element.ALIGN_RIGHT, -1);
			cell.setPaddingRight(5);
			table.addCell(cell);
			table.addCell(cell1);
		}else
		for (String s : rows) {
			PdfPCell cell = createPaddedCell(s, font, true, textColor);
			cell.setPaddingLeft(5);
			table.addCell(cell);
		}
		document.add(table);
	}

	public PdfPCell createSpacerCell() {
		PdfPCell pdfPCell = new PdfPCell(new Paragraph());
		pdfPCell.setBorder(Rectangle.NO_BORDER);
		// A fixed 10 point height without border, usable to complete a row or add vertical space.
		pdfPCell.setFixedHeight(10);
		if (isRtl) {
			pdfPCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		return pdfPCell;
	}

	public void addSpacer() throws DocumentException {
		// Adds 10 points of vertical space as a borderless one-cell table.
		currentTable = new PdfPTable(1);
		currentTable.addCell(createSpacerCell());
		document.add(currentTable);
	}

	public PdfPTable createSingleCellTable(PdfPCell pdfPCell) {
		return createCellTable(pdfPCell, 100);
	}

	public PdfPTable createCellTable(PdfPCell pdfPCell, float width) {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(width);
		table.addCell(pdfPCell);
		return table;
	}

	/**
	 * Loads a drawable, returns null if no bitmap is produced, and scales the image so its width
	 * equals scaleDp while keeping the aspect ratio.
	 */
	public Image createScaledImage(Context context, int resId, int scaleDp) {
		Bitmap bitImage = loadDrawableBitmap(context, resId);
		if (bitImage == null) return null;
		int width = bitImage.getWidth();
		int height = bitImage.getHeight();
		Image image = null;
		byte[] byteArray = PageStatistics.toByteArray(bitImage);
		// A 600 by 300 bitmap with scaleDp 150 gives a ratio of 4, so the image is scaled to 150
		// by 75.
		float originalRadio = (float)width / (float)scaleDp;
		width = (int) (((float)width)/originalRadio);
		height = (int)(((float)height)/ originalRadio);
		try {
			image = Image.getInstance(byteArray);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		image.setAlignment(Element.ALIGN_CENTER);
		image.scaleAbsolute(width, height);
		return image;
	}

	/**
	 * The border uses the background color so it blends into the band, and padding on every side
	 * grows the cell by 2*height vertically.
	 */
	public PdfPCell createBackgroundCell(String string, Font font, BaseColor bgColor, float height) {
		PdfPCell cell = createTextCell(string, font);
		cell.setBackgroundColor(bgColor);
		cell.setBorder(Rectangle.BOX);//色带加边框
		cell.setBorderColor(bgColor);//相同色
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setPadding(height);
		return cell;
	}

	public PdfPCell createBorderedTableCell(PdfPTable table, BaseColor borderColor) {
		// Keeps the library's default border and only changes its color.
		PdfPCell cell = new PdfPCell(table);
		cell.setBorderColor(borderColor);
		return cell;
	}

	public PdfPCell createBoxedCell(String string, Font font, BaseColor borderColor, float padding) {
		PdfPCell cell = createTextCell(string, font);
		cell.setBorder(Rectangle.BOX);
		cell.setBorderColor(borderColor);
		// Ascender-based layout together with middle alignment centers the text vertically in the
		// box.
		cell.setUseAscender(true);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setPadding(padding);
		return cell;
	}

	public PdfPCell createBoxedCenterCell(String string, Font font, BaseColor borderColor, float padding) {
		PdfPCell cell = createTextCell(string, font);
		cell.setBorder(Rectangle.BOX);
		cell.setBorderColor(borderColor);
		cell.setUseAscender(true);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setPadding(padding);
		return cell;
	}

	public PdfPTable createBitmapTable(Bitmap bitImage, int scaleDp) {
		return createAlignedBitmapTable(bitImage, scaleDp, Element.ALIGN_CENTER);
	}

	/**
	 * Scales the image to a width of scaleDp with proportional height, as in createScaledImage,
	 * and places it in one borderless cell aligned by align inside a full-width table.
	 */
	public PdfPTable createAlignedBitmapTable(Bitmap bitImage, int scaleDp, int align) { // img to iTextPdf cell bitmap draw table
		int width = bitImage.getWidth();
		int height = bitImage.getHeight();
		Image image = null;
		byte[] byteArray = PageStatistics.toByteArray(bitImage);
		float originalRadio = (float)width / (float)scaleDp;
		width = (int) (((float)width)/originalRadio);
		height = (int)(((float)height)/ originalRadio);
		try {
			image = Image.getInstance(byteArray);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		image.setAlignment(Element.ALIGN_CENTER);
		image.scaleAbsolute(width, height);
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);
		PdfPCell cell = new PdfPCell(image);
		cell.setHorizontalAlignment(align);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBorder(Rectangle.NO_BORDER);
		table.addCell(cell);
		return table;
	}

	/**
	 * Same scaling as createAlignedBitmapTable, with an optional centered label row above the
	 * image in a table 90 percent wide.
	 */
	public PdfPTable createLabeledImageTable(String string, Bitmap bitImage, int scaleDp, int align) { // img to iTextPdf cell bitmap draw table
		int width = bitImage.getWidth();
		int height = bitImage.getHeight();
		Image image = null;
		byte[] byteArray = PageStatistics.toByteArray(bitImage);
		float originalRadio = (float)width / (float)scaleDp;
		width = (int) (((float)width)/originalRadio);
		height = (int)(((float)height)/ originalRadio);
		try {
			image = Image.getInstance(byteArray);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		image.setAlignment(Element.ALIGN_CENTER);
		image.scaleAbsolute(width, height);
		PdfPTable curTb = new PdfPTable(1);
		curTb.setWidthPercentage(90);
		if (!TextUtils.isEmpty(string)) {
			// The label uses labelFont with 5 points above and below and no side padding.
			curTb.addCell(createPaddedAlignedCell(string, labelFont,
					false, null, null, 0, 0, 5, 5, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
		}
		PdfPCell cell = new PdfPCell(image);
		cell.setHorizontalAlignment(align);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBorder(Rectangle.NO_BORDER);
		curTb.addCell(cell);
		return curTb;
	}

	public Bitmap loadBitmap(Context context, String fileName, int sampleSize) {
		return loadBitmapOrDefault(context, fileName, sampleSize, null);
	}

	public PdfPCell createBitmapCell(Context context, String fileName, int sampleSize) {
		return createBitmapCellWithFallback(context, fileName, sampleSize, null);
	}

	/**
	 * sampleSize serves both as the decode target for loadBitmapOrDefault and as the display width
	 * passed to createBitmapTable.
	 */
	public PdfPCell createBitmapCellWithFallback(Context context, String fileName, int sampleSize, Bitmap defaultBitmap) {
		PdfPCell cell = new PdfPCell(createBitmapTable(loadBitmapOrDefault(context, fileName, sampleSize, defaultBitmap), sampleSize));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		return cell;
	}

	/**
	 * Returns the file's bitmap decoded at a reduced size, or defaultBitmap when the name is
	 * empty, the file is missing or decoding fails.
	 */
	public Bitmap loadBitmapOrDefault(Context context, String fileName, int sampleSize, Bitmap defaultBitmap) {//Scaled down to reduce memory use
		if (defaultBitmap == null) {
			// Without a caller-supplied default, one of two placeholder drawables is chosen by the
			// edition and region flags.
			defaultBitmap = AppUtils.isAltBrandEdition(context) || AppUtils.isAltBrandRegion(context) ? ((BitmapDrawable)context.getResources().getDrawable(R.drawable.u2_normal_topdon)).getBitmap() : ((BitmapDrawable)context.getResources().getDrawable(R.drawable.u2_normal)).getBitmap();
		}
		Bitmap bitImage;
		// Empty names and missing files get the default without any decoding.
		if (TextUtils.isEmpty(fileName) || !(new File(fileName).exists())) {
			bitImage = defaultBitmap;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the bounds, so the full-size bitmap is never allocated; the
			// second pass decodes with the computed sample size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			options.inJustDecodeBounds = false;
			int width = options.outWidth;
			// Width divided by sampleSize, kept at least 1 and replaced by 3 when above 4: 50 wide
			// at 80 gives 1, 240 gives 3, 800 gives 10 and becomes 3.
			int inSampleSize  =  width / sampleSize;
			if (inSampleSize  <=  0 ) {
				inSampleSize  =  1 ;
			}else if(inSampleSize > 4){//max value
				inSampleSize  =  3 ;
			}
			options.inSampleSize = inSampleSize ;
			bitImage = BitmapFactory.decodeFile(fileName, options);
			// A file that exists but cannot be decoded also falls back to the default.
			if (bitImage == null) {
				bitImage = defaultBitmap;
			}
		}
		return bitImage;
	}

	public PdfPCell createQrCell(String string, int sizeDp) {
		Image qrImage = createQrImage(string);
		// The QR image is resized to a square of sizeDp points.
		PdfPCell cell = new PdfPCell(createImageTable(qrImage, sizeDp, sizeDp));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		return cell;
	}

	public PdfPTable createImageTable(Image image, int width, int height) {
		// Scales the given image object itself, so the same Image reused elsewhere keeps this
		// size.
		image.setAlignment(Element.ALIGN_CENTER);
		image.scaleAbsolute(width, height);
		PdfPTable curTb = new PdfPTable(1);
		curTb.setWidthPercentage(100);
		PdfPCell cell = new PdfPCell(image);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBorder(Rectangle.NO_BORDER);
		curTb.addCell(cell);
		return curTb;
	}

	public PdfPCell createFixedHeightCell(String serialNum, Font font) {
		// Appends a space to the text and fixes the row at 30 points.
		lastCell = new PdfPCell(new Paragraph(serialNum+" ", font));
		lastCell.setBorder(Rectangle.NO_BORDER);
		lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		lastCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		lastCell.setFixedHeight(30);
		if (isRtl){
			lastCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		return lastCell;
	}

	/**
	 * Returns a QR image scaled to 100 by 100 points, or null when iText rejects it.
	 */
	public Image createQrImage(String string) {
		Image qrImage;
		try {
			// The text is trimmed first, so it must not be null.
			BarcodeQRCode qrCode = new BarcodeQRCode(string.trim(), 1, 1, null);
			qrImage = qrCode.getImage();
			qrImage.setAlignment(Element.ALIGN_CENTER);
			qrImage.scaleAbsolute(100, 100); // set QR code size
		} catch (BadElementException e) {
			e.printStackTrace();
			qrImage = null;
		}
		return qrImage;
	}

	public Bitmap loadDrawableBitmap(Context context, int resId) {
		Bitmap bitImage;
		// Assumes the drawable is a BitmapDrawable; any other drawable type fails the cast.
		bitImage = ((BitmapDrawable)context.getResources().getDrawable(resId)).getBitmap();
		return bitImage;
	}

	/**
	 * Shared colors and font factories; the factories build fonts on the given BaseFont at 11, 12
	 * or 14 points.
	 */
	public static class ReportStyles {
		public static final BaseColor tealColor = new BaseColor(20, 98, 86);
		public static final BaseColor silverColor = new BaseColor(220, 220, 220);
		public static final BaseColor mediumGray = new BaseColor(180, 180, 180);
		public static final BaseColor darkGray = new BaseColor(30, 30, 30);
		public static final BaseColor redAlertColor = new BaseColor(202, 20, 42);
		public static final BaseColor navyColor = new BaseColor(19, 51, 112);
		public static final BaseColor yellowColor = new BaseColor(255, 211, 0);
		public static final BaseColor paleGray = new BaseColor(235, 235, 235);
		public static final int[] emptyIntArray = new int[]{};
		public static final BaseColor defaultBorderColor = silverColor;
		public static final BaseColor darkColor = darkGray;
		public static final BaseColor whiteColor = BaseColor.WHITE;
		public static final BaseColor redColor = BaseColor.RED;
		public static final BaseColor tealAccent = tealColor;
		// info cell and logo cell of a two-cell row
		public static final int[] infoRowWidths = new int[]{3, 1};

		public static class Colors {
			public static final BaseColor darkGray = ReportStyles.darkGray;
		}

		public static Font createDarkBoldFont(BaseFont baseFont) {
			return new Font(baseFont, 12, Font.BOLD, BaseColor.DARK_GRAY);
		}

		public static Font createGrayBoldFont(BaseFont baseFont) {
			return new Font(baseFont, 12, Font.BOLD, BaseColor.GRAY);
		}

		public static Font createLargeBoldFont(BaseFont baseFont) {
			return new Font(baseFont, 14, Font.BOLD, BaseColor.DARK_GRAY);
		}

		public static Font createFont(BaseFont baseFont, int fontStyle) {
			// 11 point dark gray font with the caller's style.
			return new Font(baseFont, 11, fontStyle, BaseColor.DARK_GRAY);
		}

		public static Font createDarkGrayFont(BaseFont baseFont) {
			return createColoredFont(baseFont, BaseColor.DARK_GRAY);
		}

		public static Font createColoredFont(BaseFont baseFont, BaseColor baseColor) {//不常用
			return new Font(baseFont, 11, Font.NORMAL, baseColor);
		}

	}

	/**
	 * Create a PDFTable cell holding a paragraph
	 */
	public PdfPCell createParagraphCell(Paragraph paragraph) {
		PdfPCell pdfPCell = new PdfPCell(paragraph);
		pdfPCell.setBorder(Rectangle.NO_BORDER);
		if (isRtl){
			pdfPCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		return pdfPCell;
	}

	public PdfPCell createTableCell(PdfPTable tb) {
		PdfPCell pdfPCell = new PdfPCell(tb);
		pdfPCell.setBorder(Rectangle.NO_BORDER);
		return pdfPCell;
	}

	/**
	 * Create a cell with a bold label followed by a normal value
	 */
	public PdfPCell createLabelValueCell(String label, String value) {
		// Bold 11 point label followed by the value in normal weight with a leading space, all in
		// dark gray.
		Font nameFont = ReportStyles.createFont(baseFont, Font.BOLD);
		Font valueFont = ReportStyles.createFont(baseFont, Font.NORMAL);
		Paragraph paragraph = new Paragraph();
		paragraph.add(new Chunk(label, nameFont));
		paragraph.add(new Chunk(" " + value, valueFont));
		PdfPCell cell = new PdfPCell(paragraph);
		cell.setBorder(Rectangle.NO_BORDER);
		if (isRtl) {
			cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		// With the 11 point value font this sets a bottom padding of 4.4.
		return applyBottomPadding(cell, valueFont.getSize());
	}

	public PdfPCell applyBottomPadding(PdfPCell cell, float fontSize){
		// Bottom padding is 40 percent of the font size, for example 4.8 for a 12 point font.
		cell.setPaddingBottom(fontSize * 0.4f);
		return cell;
	}

	/**
	 * Create a PDFTable cell, center aglin, for part label,etc
	 */
	public PdfPCell createCenteredCell(String infoString, Font font) {
		return createAlignedCell(infoString, font, false, null, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE);
	}

	/**
	 * Create a PDFTable cell with a light gray border
	 */
	public PdfPCell createGrayBorderCell(String infoString, Font font) {
		// An hAlign of -1 keeps the library's default horizontal alignment.
		return createBorderedAlignedCell(infoString, font, false, null, BaseColor.LIGHT_GRAY, -1, Element.ALIGN_MIDDLE);
	}

	/**
	 * Create a PDFTable cell with a silver border, label font by default
	 */
	public PdfPCell createBorderedLabelCell(String infoString, Font font, int hAlign) {
		// Falls back to labelFont; left alignment (0) gets 5 points of left padding, any other
		// alignment none, with 10 points above and below.
		return createPaddedAlignedCell(infoString, font == null ? labelFont : font, false, null, ReportStyles.silverColor,
				hAlign == 0 ? 5 : 0, 10, 0, 10, hAlign, Element.ALIGN_MIDDLE);
	}

	public PdfPCell createTextCell(String string, Font font) {
		return createPaddedCell(string, font, false, null);
	}

	/**
	 * Create a PDFTable cell, add background color
	 */
	public PdfPCell createPaddedCell(String string, Font font, boolean isHeader, BaseColor bgColor) {
		return createBorderedAlignedCell(string, font, isHeader, bgColor, null, -1, -1);
	}

	/**
	 * Create a PDFTable cell, add background color and horizontal alignment and verticalAlignment
	 */
	public PdfPCell createAlignedCell(String infoString, Font font, boolean isHeader, BaseColor bgColor, int hAlign, int vAlign) {
		return createBorderedAlignedCell(infoString, font, isHeader, bgColor, null, hAlign, vAlign);
	}

	/**
	 * Common cell builder: a null border color removes the border, a null background leaves none,
	 * and -1 for either alignment keeps the default.
	 */
	public PdfPCell createBorderedAlignedCell(String infoString, Font font, boolean isHeader, BaseColor bgColor, BaseColor borderColor, int hAlign, int vAlign){
		PdfPCell cell = new PdfPCell(new Paragraph(infoString, font));
		if(borderColor == null){
			cell.setBorder(Rectangle.NO_BORDER);
		}else{
			cell.setBorderColor(borderColor);
		}
		if (isRtl) {
			cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		if (isHeader) {
			// Adds bottom padding scaled from the font size for header cells.
			cell = applyBottomPadding(cell, font.getSize());
		}
		if (bgColor != null){
			cell.setBackgroundColor(bgColor);
		}
		if (hAlign > -1) {
			cell.setHorizontalAlignment(hAlign);
		}
		if (vAlign > -1) {
			cell.setVerticalAlignment(vAlign);
		}
		// Runs after the steps above and sets all four sides to 4.
		cell.setPadding(4);
		return cell;
	}

	/**
	 * Same as createBorderedAlignedCell except that the four given paddings are applied last
	 * instead of a uniform 4.
	 */
	public PdfPCell createPaddedAlignedCell(String infoString, Font font, boolean isHeader, BaseColor bgColor, BaseColor borderColor, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int hAlign, int vAlign) {
		PdfPCell cell = new PdfPCell(new Paragraph(infoString, font));
		if(borderColor == null){
			cell.setBorder(Rectangle.NO_BORDER);
		}else{
			cell.setBorderColor(borderColor);
		}
		if (isRtl) {
			cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		if (isHeader) {
			cell = applyBottomPadding(cell, font.getSize());
		}
		if (bgColor != null){
			cell.setBackgroundColor(bgColor);
		}
		if (hAlign > -1) {
			cell.setHorizontalAlignment(hAlign);
		}
		if (vAlign > -1) {
			cell.setVerticalAlignment(vAlign);
		}
		cell.setPaddingLeft(paddingLeft);
		cell.setPaddingTop(paddingTop);
		cell.setPaddingRight(paddingRight);
		cell.setPaddingBottom(paddingBottom);
		return cell;
	}

	/**
	 * Create a PDFTable cell, optionally with extra bottom padding
	 */
	public PdfPCell createWrappedCell(String string, Font font, boolean hasWrap) {
		// hasWrap is passed as the header flag of createPaddedCell.
		return createPaddedCell(string, font, hasWrap, null);
	}

	/**
	 * Create a PDFTable cell from two text parts with their own fonts
	 */
	public PdfPCell createStyledCell(String serialNum, Font headFont, String name, Font nameFont, boolean hasBox, BaseColor bgColor, BaseColor borderColor, int hAlign, int vAlign) {
		// Empty parts are skipped and no separator is inserted between the two chunks.
		Paragraph paragraph = new Paragraph();//不需要加空格
		if (!TextUtils.isEmpty(serialNum)) paragraph.add(new Chunk(serialNum, headFont));
		if (!TextUtils.isEmpty(name)) paragraph.add(new Chunk(name, nameFont));
		PdfPCell cell = new PdfPCell(paragraph);
		if (borderColor == null) {
			cell.setBorder(Rectangle.NO_BORDER);
		}else{
			cell.setBorderColor(borderColor);
		}
		if (isRtl) {
			cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		// The boxed case derives its bottom padding from normalFont, not from either of the given
		// fonts.
		if (hasBox) {
			cell = applyBottomPadding(cell, normalFont.getSize());
		}
		if (bgColor != null){
			cell.setBackgroundColor(bgColor);
		}
		if (hAlign > -1) {
			cell.setHorizontalAlignment(hAlign);
		}
		if (vAlign > -1) {
			cell.setVerticalAlignment(vAlign);
		}
		cell.setPadding(4);//默认是3
		return cell;
	}

	public PdfPCell createTwoPartCell(String name, Font boxFont, String desc, Font descFont) {
		Paragraph paragraph = new Paragraph();//不需要加空格
		if (!TextUtils.isEmpty(name)) paragraph.add(new Chunk(name, boxFont));
		// Empty parts are skipped, as in createStyledCell.
		if (!TextUtils.isEmpty(desc)) paragraph.add(new Chunk(desc, descFont));
		return createParagraphCell(paragraph);
	}

	public void addFooterLine(Context context) throws DocumentException {
		// Full-width version of the conditional dotted separator.
		addSeparatorIfNeeded(context, 100);
	}

	public void addShopInfo(Context context, DiagnoseReport shopInfo) throws DocumentException {
		// Converts HTML markup and entities in the stored shop name to plain text.
		String shopName = Html.fromHtml(shopInfo.getStrShopName()).toString();//fix character issue

		String strRemoteReportURL = shopInfo.getStrRemoteReportURL();
		// Without a report URL the row has two columns at 4:8, so the logo gets a third; with a
		// URL it has three at 1:4:1, so logo and QR code each get a sixth.
		if(TextUtils.isEmpty(strRemoteReportURL)){
			currentTable = new PdfPTable(2);
			float columnWidths[] = new float[]{4f, 8f};
			currentTable.setWidths(columnWidths);
		}else{
			currentTable = new PdfPTable(3);
			float columnWidths[] = new float[]{1f, 4f, 1f};
			currentTable.setWidths(columnWidths);
		}
		currentTable.setWidthPercentage(100);

		// The shop logo is decoded down toward a width of 80 and falls back to a placeholder when
		// the path is empty or missing.
		logoBitmap = loadBitmap(context, shopInfo.getReportLogoPath(), 80);
		lastCell = new PdfPCell(createBitmapTable(logoBitmap, 80));
		lastCell.setBorder(Rectangle.NO_BORDER);
		lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		lastCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		if (isRtl){
			lastCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		}
		// getDimension returns pixels, and that number is used directly as the padding in points.
		lastCell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
		currentTable.addCell(lastCell);

		PdfPTable row2Table = new PdfPTable(1);
		lastCell = createTextCell(shopName, normalFont);
		row2Table.addCell(lastCell);
		// The US format prints the street address and zip code, the other format two address lines
		// and then city, province, country and zip code on one line.
		if (AppUtils.isUsAddressFormat(context)){
			lastCell = createTextCell(shopInfo.getStrAddr(), normalFont);
			row2Table.addCell(lastCell);
			lastCell = createTextCell(shopInfo.getStrZipCode(), normalFont);
			row2Table.addCell(lastCell);
		}else{
			lastCell = createTextCell(shopInfo.getStrAddressLine1() + " " + shopInfo.getStrAddressLine2(), normalFont);
			row2Table.addCell(lastCell);
			lastCell = createTextCell(shopInfo.getStrCity() + " " + shopInfo.getStrProvince() + " " + shopInfo.getStrCountry() + " " + shopInfo.getStrZipCode(), normalFont);
			row2Table.addCell(lastCell);
		}
		lastCell = createTextCell(context.getString(R.string.diagnose_report_tel) + shopInfo.getStrPhone(), normalFont);
		row2Table.addCell(lastCell);
		// The email line is left out when email is hidden or in the domestic edition.
		if (!AppUtils.isHideEmail(context) && !AppUtils.isDomesticEdition()) {
			lastCell = createTextCell(context.getString(R.string.diagnose_report_email) + shopInfo.getStrEmail(), normalFont);
			row2Table.addCell(lastCell);
		}
		lastCell = createTextCell(context.getString(R.string.diagnose_report_telmail) + shopInfo.getStrFax(), normalFont);
		row2Table.addCell(lastCell);
		if (!TextUtils.isEmpty(shopInfo.getStrRemark())) {
			lastCell = createTextCell(context.getString(R.string.diagloghistorydetail_remark) + shopInfo.getStrRemark(), normalFont);
			row2Table.addCell(lastCell);
		}
		lastCell = new PdfPCell(row2Table);
		lastCell.setBorder(Rectangle.NO_BORDER);
		lastCell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
		currentTable.addCell(lastCell);
		// Only the three-column layout has a slot for the QR code of the report URL.
		if (currentTable.getNumberOfColumns() == 3){
			currentTable.addCell(createQrCell(strRemoteReportURL, 100));
		}
		document.add(currentTable);
	}

	public void savePdf(String filePath) throws FileNotFoundException, DocumentException {
		// Only attaches a writer to the document; the FileOutputStream creates or truncates the
		// file now, and content is written as the document is opened, filled and closed.
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(filePath));
		// With watermarks enabled, AID mode gets a tiled image watermark and every other mode a
		// text watermark, both drawn through page events.
		if(WaterMarkHelper.isWaterMarkEnabled()){
			if (isAidMode) {
				Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.report_background_repeat_aid)).getBitmap();
				byte[] byteArray = PageStatistics.toByteArray(bitmap);//img to iTextPdf
				try {
					Image contentImage = Image.getInstance(byteArray);
					writer.setPageEvent(new WaterMarkHelper.ImageWatermarkPageEvent(contentImage));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else {
				writer.setPageEvent(new WaterMarkHelper.TextWatermarkPageEvent());
			}
		}
	}

	/**
	 * Add a line separator directly to the document
	 */
	public void addLine(float x, float y, BaseColor color, float width) throws DocumentException {
		// In iText's LineSeparator constructor, x is the line width, y the percentage of the
		// available width and width the vertical offset; the line is aligned to the top.
		LineSeparator line = new LineSeparator(x, y, color, Element.ALIGN_TOP, width);
		document.add(line);
	}
}
