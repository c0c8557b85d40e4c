package core.app.pro.module.user.model;

import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

/**
 * The strength rule of a new password (its length is checked by the screens): it holds letters and
 * digits, and not the user name. check() gives the verdict with the message to show.
 */
public class PasswordChecker {
    private final boolean valid;
    private final String message;

    public PasswordChecker(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public static PasswordChecker check(String password, String userName) {
        Context context = GDApplication.getAppContext();
        boolean letter = false;
        boolean digit = false;
        for (char c : password.toCharArray()) {
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        if (!letter || !digit) {
            return new PasswordChecker(false, context.getString(R.string.password_need_letters_digits));
        }
        if (userName != null && !userName.isEmpty() && password.toLowerCase().contains(userName.toLowerCase())) {
            return new PasswordChecker(false, context.getString(R.string.password_contains_username));
        }
        return new PasswordChecker(true, null);
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
