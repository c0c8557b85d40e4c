package app.core.pro.module.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

/**
 * Ties the plate keyboard (res/xml/keyboard_plate: province abbreviations, digits and the letters a plate
 * may hold) to a plate field: the system input method stays hidden, keys type at the cursor, DEL deletes
 * before it and OK hides the keyboard.
 */
public class PlateKeyboardUtil implements KeyboardView.OnKeyboardActionListener {
    public final EditText editText;
    public final KeyboardView keyboardView;

    public PlateKeyboardUtil(EditText editText, KeyboardView keyboardView) {
        this.editText = editText;
        this.keyboardView = keyboardView;
        editText.setShowSoftInputOnFocus(false);
        if (keyboardView != null) {
            keyboardView.setKeyboard(new Keyboard(editText.getContext(), R.xml.keyboard_plate));
            keyboardView.setPreviewEnabled(false);
            keyboardView.setOnKeyboardActionListener(this);
        }
    }

    public void showKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
        } else if (primaryCode > 0) {
            text.replace(start, end, new String(Character.toChars(primaryCode)));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        editText.getText().replace(Math.max(0, editText.getSelectionStart()),
                Math.max(0, editText.getSelectionEnd()), text);
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
