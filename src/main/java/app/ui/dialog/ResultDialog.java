package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * The report of a finished background diagnosis: a report address opens as a web page, any other
 * text is shown as it is.
 */
public class ResultDialog extends Dialog {
    public ResultDialog(Context context, String report) {
        super(context);
        setTitle(R.string.background_result_title);
        View content;
        if (report != null && (report.startsWith("http://") || report.startsWith("https://"))) {
            WebView webView = new WebView(context);
            webView.loadUrl(report);
            content = webView;
        } else {
            ScrollView scroll = new ScrollView(context);
            TextView text = new TextView(context);
            text.setPadding(32, 32, 32, 32);
            text.setText(report);
            scroll.addView(text);
            content = scroll;
        }
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
