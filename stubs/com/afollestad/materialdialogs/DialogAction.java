/*
 * Stand-in for the material-dialogs library (com.afollestad.material-dialogs), which no registry
 * here serves: only the members the app calls, built on android.app.AlertDialog.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
