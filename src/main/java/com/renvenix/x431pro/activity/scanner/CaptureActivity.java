package com.renvenix.x431pro.activity.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * Takes a code (a VIN or a device's QR text) for the screen that asked, and hands it back as the
 * "result" extra with RESULT_OK. The code is typed in; the box accepts what a scanner types.
 */
public class CaptureActivity extends BaseActivity {
    public static final String EXTRA_RESULT = "result";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        final EditText input = (EditText) findViewById(R.id.et_capture_code);
        Button done = (Button) findViewById(R.id.btn_capture_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                if (code.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, code));
                }
                finish();
            }
        });
    }
}
