/*
 * Robolectric tests of PdfSearchActivity on a three-page PDF written fresh before each test with
 * PdfWriter. open passes the file path, a flag choosing the page viewer fragment or the searchable
 * fragment, and a flag to show search. The viewer test checks the page counter and arrow
 * visibility. The search tests cover the empty-key toast, jumping to the page of the found text,
 * and files that aren't PDFs. SearchTaskResult is static state, and setup clears it so one test's
 * result can't satisfy another.
 */
package com.renvenix.x431pro.activity.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.artifex.mupdflib.SearchTaskResult;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.renvenix.x431.diag.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** A PDF (report or manual) shown page by page with arrows, or in the searchable view that finds a text's page. */
@RunWith(RobolectricTestRunner.class)
public class PdfScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File pdf;

    @Before
    public void threePages() throws Exception {
        // Each test gets a new file in a temporary folder that the JUnit rule deletes afterwards.
        pdf = folder.newFile("manual.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        // Each of the three pages holds one paragraph; the third holds "Brake pressure sensor",
        // the text the search test looks for.
        document.add(new Paragraph("Scope box"));
        document.newPage();
        document.add(new Paragraph("Channels"));
        document.newPage();
        document.add(new Paragraph("Brake pressure sensor"));
        document.close();
        // Clears the static search result so a previous test's result can't make later checks
        // pass.
        SearchTaskResult.set(null);
    }

    private PdfSearchActivity open(String path, boolean viewer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfSearchActivity.class)
                .putExtra("file_path", path).putExtra("isUsePDFView", viewer).putExtra("isShowSearch", true);
        return Robolectric.buildActivity(PdfSearchActivity.class, intent).setup().get();
    }

    @Test
    public void theViewerStepsThroughThePagesWithItsArrows() {
        PdfSearchActivity screen = open(pdf.getPath(), true);
        PDFViewerFragment viewer = (PDFViewerFragment) screen.getFragmentManager()
                .findFragmentByTag(PDFViewerFragment.class.getName());
        // The counter shows the current page as "1/" with the total "3" in a separate view, and on
        // the first page the left arrow is hidden.
        assertEquals("1/", viewer.currentPageText.getText().toString());
        assertEquals("3", viewer.pageCountText.getText().toString());
        assertEquals(View.GONE, viewer.moveLeftView.getVisibility());
        viewer.moveRightView.performClick();
        assertEquals("2/", viewer.currentPageText.getText().toString());
        assertEquals(View.VISIBLE, viewer.moveLeftView.getVisibility());
    }

    @Test
    public void theSearchableViewGoesToThePageOfTheText() throws Exception {
        PdfSearchActivity screen = open(pdf.getPath(), false);
        PdfSearchFragment page = (PdfSearchFragment) screen.getFragmentManager()
                .findFragmentByTag(PdfSearchFragment.class.getName());
        assertEquals("3", page.pageCountText.getText().toString());

        page.searchButton.performClick();
        // Tapping search with an empty box shows the please-input-key toast instead of searching.
        assertEquals(screen.getString(R.string.please_input_key), ShadowToast.getTextOfLatestToast());

        // The page says "Brake" while the search is "brake", so the test expects a match
        // regardless of case.
        page.searchEdit.setText("brake");
        page.searchButton.performClick();
        // The search finishes asynchronously, so await polls until the reader shows index 2, the
        // zero-based index of the third page.
        HomeTilesTest.await(() -> page.readerView.getDisplayedViewIndex() == 2);
        assertEquals(2, page.readerView.getDisplayedViewIndex());
    }

    @Test
    public void aFileThatIsNoPdfCannotBeOpened() throws Exception {
        // newFile creates an empty file, which the screen can't open as a PDF.
        File broken = folder.newFile("broken.pdf");
        PdfSearchActivity screen = open(broken.getPath(), false);
        // Idling lets the failure toast posted while opening be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.cannot_open_document), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextSearchedInAFileThatIsNoPdfFindsNothing() throws Exception {
        PdfSearchActivity screen = open(folder.newFile("broken.pdf").getPath(), false);
        PdfSearchFragment page = (PdfSearchFragment) screen.getFragmentManager()
                .findFragmentByTag(PdfSearchFragment.class.getName());
        page.searchEdit.setText("brake");
        page.searchButton.performClick();
        // A search in a file that didn't open leaves the static result at the null set in setup.
        assertEquals(null, SearchTaskResult.get());
    }
}
