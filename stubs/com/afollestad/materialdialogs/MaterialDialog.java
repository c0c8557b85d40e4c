/*
 * Stand-in for the material-dialogs library (com.afollestad.material-dialogs), which no registry
 * here serves: only the members the app calls, built on android.app.AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Unlike the library's MaterialDialog, which is itself a Dialog, this stub wraps an
 * android.app.AlertDialog kept in the public dialog field.
 */
public class MaterialDialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private Integer backgroundColor;
        private Integer titleColor;
        private Integer contentColor;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /**
         * In the library cancelable also sets canceledOnTouchOutside to the same value; this stub
         * sets only cancelable, so touching outside still cancels unless
         * canceledOnTouchOutside(false) is called too.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        private static CharSequence colored(CharSequence text, Integer color) {
            if (text == null || color == null) {
                return text;
            }
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(color), 0, span.length(), 0);
            return span;
        }

        public MaterialDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(colored(title, titleColor))
                    .setMessage(colored(content, contentColor))
                    .setCancelable(cancelable);
            AlertDialog alert = builder.create();
            final MaterialDialog result = new MaterialDialog(alert);
            if (positiveText != null) {
                alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, w) -> {
                    if (onPositive != null) onPositive.onClick(result, DialogAction.POSITIVE);
                });
            }
            if (negativeText != null) {
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, w) -> {
                    if (onNegative != null) onNegative.onClick(result, DialogAction.NEGATIVE);
                });
            }
            alert.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (backgroundColor != null && alert.getWindow() != null) {
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            return result;
        }

        public MaterialDialog show() {
            MaterialDialog result = build();
            result.dialog.show();
            return result;
        }
    }
}
