/*
 * Shows one circuit diagram result; the page title, the heading and the HTML body all come from
 * the bundle that CircuitDiagramSearchFragment fills. Views are bound in onCreateFragmentView and
 * filled by initView from onActivityCreated, so that order must hold.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.tencent.smtt.sdk.WebView;

import app.log.Logger;

public class CircuitDiagramSearchWebFragment extends BaseFragment implements View.OnClickListener {
    public TextView titleView;
    public WebView webView;
    public Button feedbackButton;
    public String content;

    public final void initView(){
        resetTitleLeftMenu(getBundle().getString("activity_title"));
        titleView.setText(getBundle().getString("act_title"));//标题

        content = getBundle().getString("content");
        // The content is wrapped in html tags and loaded with no base URL, so relative references
        // in it are not resolved against any page. Because of string concatenation, a null content
        // becomes the text "null".
        String timeLine = "<html>" + content + "</html>";
        webView.loadDataWithBaseURL(null, timeLine, "text/html", "utf-8", null);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_feedback: {
                Logger.debug("cycode", "bt_feedback");
                // mContext must be an Activity for this cast. The feedback page opens in a
                // separate NormalWebActivity rather than in this fragment's WebView.
                NormalWebActivity.start((Activity) mContext, "https://guide.example/repair_guide/mobie/dist/feedback", mContext.getString(R.string.string_feedback), false);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circuit_diagram_web, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        feedbackButton = (Button) view.findViewById(R.id.bt_feedback);
        feedbackButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_name);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
