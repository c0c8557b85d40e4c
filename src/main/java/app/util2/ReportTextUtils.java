package app.util2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.adas.model.DiagnoseReport;
import com.renvenix.x431.diag.R;

/**
 * The "label: value" lines of the report screens. An empty value shows as "--", or hides the
 * line when hideWhenEmpty is set; a marked value (one the diagnosis read from the vehicle) is
 * shown in orange, as the PDF report does.
 */
public class ReportTextUtils {
    static final int MARK_COLOR = Color.rgb(0xFF, 0x8C, 0x00);

    /** Plain text followed by the highlighted text, e.g. a note and its standard range. */
    public static CharSequence buildStyledText(String plain, String highlighted) {
        SpannableStringBuilder text = new SpannableStringBuilder(plain == null ? "" : plain);
        int start = text.length();
        text.append(highlighted == null ? "" : highlighted);
        text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static void setLabelValue(TextView view, String label, String value, boolean hideWhenEmpty) {
        setLabelValueMarked(view, label, value, hideWhenEmpty, false);
    }

    public static void setLabelValueMarked(TextView view, String label, String value, boolean hideWhenEmpty, boolean marked) {
        if (TextUtils.isEmpty(value) && hideWhenEmpty) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        SpannableStringBuilder text = new SpannableStringBuilder(label == null ? "" : label);
        int start = text.length();
        text.append(TextUtils.isEmpty(value) ? "--" : value);
        if (marked) {
            text.setSpan(new ForegroundColorSpan(MARK_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    /** The make line of a report; hidden when the product hides the make. */
    public static void setCarBrandText(TextView view, DiagnoseReport report, boolean hidden) {
        if (hidden) {
            view.setVisibility(View.GONE);
            return;
        }
        setLabelValueMarked(view, view.getContext().getString(R.string.Historical_records_make_txt), report.getStrcarType(),
                false, report.getMakeType() == 1);
    }
}
