/*
 * Declares the two ways a help PDF is shown: as its own activity, or as a fragment in a
 * TitleFragmentActivity.
 */
package app.help;

import android.app.Activity;

import app.home.TitleFragmentActivity;

public abstract class PdfOpener {
    public abstract void openPdf(Activity activity, final String fileName, final String title);
    public abstract void openPdfInFragment(TitleFragmentActivity from, String fileName, String title, int type);
}
