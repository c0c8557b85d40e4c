package com.renvenix.x431pro.activity.ADAS.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.help.HelpLauncher;

/**
 * The second level of an ADAS help tile on editions with videos: the page's document and its
 * video ("model" names the help page, such as HelpConstants.ADAS_INSTRUCTION; the video is the
 * same page name with "video_" after it).
 */
public class AdasSecondaryPageActivity extends BaseActivity {
    private String model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adas_secondary_page);
        Bundle extras = getIntent().getExtras();
        model = extras != null ? extras.getString("model", "") : "";
        ((TextView) findViewById(R.id.tv_adas_secondary_title)).setText(model);
        Button document = (Button) findViewById(R.id.btn_adas_secondary_document);
        Button video = (Button) findViewById(R.id.btn_adas_secondary_video);
        document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpLauncher.openWith(AdasSecondaryPageActivity.this, model, getString(R.string.adas_secondary_document));
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpLauncher.openWith(AdasSecondaryPageActivity.this, model + "video_", getString(R.string.adas_vedios));
            }
        });
    }
}
