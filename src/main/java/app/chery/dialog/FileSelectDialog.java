/*
 * Shows a full-width dialog anchored to the bottom of the screen, with three buttons whose clicks
 * become an int choice passed to a SelectListener. The constructor builds the whole view from a
 * layout, makes the window background transparent and wires the buttons. The listener can be set
 * later through setListener or the public field, because it is read at click time. With no
 * listener set, clicks do nothing. The dialog is not cancelable, and its click handlers never
 * dismiss it.
 */
package app.chery.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.renvenix.x431.diag.R;

import app.ui.dialog.BaseDialog;

/**
 * 文件选择 Dialog
 *
 */
public class FileSelectDialog extends BaseDialog {

    public SelectListener listener;
    public Button openCameraButton;
    public Button openFileButton;
    public Button cancelButton;

    public FileSelectDialog(Context context) {
        super(context);

        setContentView(R.layout.layout_chery_file_select);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // The window attributes are changed after setContentView. MATCH_PARENT width with BOTTOM
        // gravity stretches the dialog across the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        setCancelable(false);

        openCameraButton = findViewById(R.id.bt_open_camera);
        openFileButton = findViewById(R.id.bt_open_file);
        cancelButton = findViewById(R.id.btn_cancel);

        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(SelectListener.SELECT_CAMERA);
                }
            }
        });

        openFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(SelectListener.SELECT_FILE);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(SelectListener.SELECT_CANCEL);
                }
            }
        });
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View createContent() {
        // Returns null because this dialog's view comes from setContentView in the constructor.
        return null;
    }

    public interface SelectListener {
        /**
         * Values passed to onSelect: 0 for the camera button, 1 for the file button, 2 for the
         * cancel button.
         */
        int SELECT_CAMERA = 0;
        int SELECT_FILE = 1;
        int SELECT_CANCEL = 2;

        void onSelect(int type);
    }
}
