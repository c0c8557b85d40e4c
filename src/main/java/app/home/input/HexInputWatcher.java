package app.home.input;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

/**
 * Ties the app's own keyboard to an input field (VIN, hex values of a diagnosis page): the system
 * input method stays hidden, the keys of the KeyboardView (the given view, or the one with id
 * keyboard_view inside it) type into the field at the cursor, DEL deletes before the cursor and
 * OK hides the keyboard. The hex keyboard has 0-9 and A-F; the VIN keyboard 0-9 and the letters
 * a VIN may hold (no I, O, Q).
 */
public class HexInputWatcher implements KeyboardView.OnKeyboardActionListener {

    private final EditText editText;
    private final KeyboardView keyboardView;

    public HexInputWatcher(EditText editText, View keyboard) {
        this(editText, keyboard, false);
    }

    public HexInputWatcher(EditText editText, View keyboard, boolean hex) {
        this(editText, keyboard, hex ? R.xml.keyboard_hex : R.xml.keyboard_vin);
    }

    /** The keyboard of layout keyboardRes (res/xml) tied to the field. */
    protected HexInputWatcher(EditText editText, View keyboard, int keyboardRes) {
        this.editText = editText;
        View found = keyboard instanceof KeyboardView || keyboard == null
                ? keyboard : keyboard.findViewById(R.id.keyboard_view);
        keyboardView = found instanceof KeyboardView ? (KeyboardView) found : null;
        editText.setShowSoftInputOnFocus(false);
        if (keyboardView != null) {
            keyboardView.setKeyboard(new Keyboard(editText.getContext(), keyboardRes));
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
        editText.getText().insert(Math.max(0, editText.getSelectionStart()), text);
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
