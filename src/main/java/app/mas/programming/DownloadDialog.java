/*
 * Shows a form for the authorization code and passes the trimmed text to the subclass's callback.
 * Neither button dismisses the dialog, so the subclass decides when it closes.
 */
package app.mas.programming;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

/**
 * Asks for the authorization code of the MAS programming service (the code of the authorization
 * file the user got for the device): confirming hands it to onFileDownloaded, cancelling calls
 * onCancelled.
 */
public abstract class DownloadDialog extends Dialog {
    /**
     * Null until onCreate has run, because it is bound from the layout inflated there.
     */
    public EditText codeInput;

    public DownloadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mas_auth_code);
        // The back key and outside touches cannot close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        codeInput = (EditText) findViewById(R.id.et_mas_auth_code);
        ((Button) findViewById(R.id.btn_mas_auth_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                // A blank or all-space entry marks the field with the hint as its error and leaves
                // the dialog open.
                if (TextUtils.isEmpty(code)) {
                    codeInput.setError(getContext().getString(R.string.mas_auth_code_hint));
                    return;
                }
                onFileDownloaded(code);
            }
        });
        ((Button) findViewById(R.id.btn_mas_auth_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelled();
            }
        });
    }

    /**
     * Receives the entered code, already trimmed and never empty.
     */
    public abstract void onFileDownloaded(String path);

    public abstract void onCancelled();
}
