package app.core.pro.module.keyboard;

import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.home.input.HexInputWatcher;

/**
 * Ties the plate keyboard (res/xml/keyboard_plate: province abbreviations, digits and the letters a plate
 * may hold) to a plate field: the system input method stays hidden, keys type at the cursor, DEL deletes
 * before it and OK hides the keyboard.
 */
public class PlateKeyboardUtil extends HexInputWatcher {

    public PlateKeyboardUtil(EditText editText, KeyboardView keyboardView) {
        super(editText, keyboardView, R.xml.keyboard_plate);
    }
}
