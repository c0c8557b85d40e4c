/*
 * Binds CarPropertyAdapter rows for one matching and one mismatching vehicle property and checks
 * the shown name, real value, verdict text and verdict colour, including that a reused holder
 * loses the red colour. A VinDiagReportAdapter whose second entry is null shows its verify tip
 * only on row 0. MaxLengthInputFilter's filter returns null to keep input, a cut source to shorten
 * it, or an empty string to reject input past five characters.
 */
package app.caricon;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;

import app.main.diag.util.MaxLengthInputFilter;

import com.renvenix.x431.diag.R;

import e.h.x.a.w0.model.VinDiagCarInfo;
import e.h.x.a.w0.model.VinDiagCarPropertyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarPropertyAdapterTest {

    @Test
    public void aWrongPropertyReadsNoInRedAndARightOneYes() {
        Context context = RuntimeEnvironment.getApplication();
        // The first argument is shown as the property, the fourth as the real data, and the third
        // picks yes or no.
        CarPropertyAdapter adapter = new CarPropertyAdapter(context, Arrays.asList(
                new VinDiagCarPropertyInfo("Make", "BMW", true, "BMW"),
                new VinDiagCarPropertyInfo("Colour", "Red", false, "Blue")));
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(context);

        CarPropertyAdapter.CarPropertyViewHolder wrong = (CarPropertyAdapter.CarPropertyViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((RecyclerView.ViewHolder) wrong, 1);
        assertEquals("Colour", wrong.propertyView.getText().toString());
        assertEquals("Blue", wrong.realDataView.getText().toString());
        assertEquals(context.getString(R.string.no), wrong.verifyResultView.getText().toString());
        assertEquals(context.getResources().getColor(R.color.red), wrong.verifyResultView.getCurrentTextColor());

        CarPropertyAdapter.CarPropertyViewHolder right = (CarPropertyAdapter.CarPropertyViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((RecyclerView.ViewHolder) right, 0);
        assertEquals(context.getString(R.string.yes), right.verifyResultView.getText().toString());
        // A null list counts as zero rows.
        assertEquals(0, new CarPropertyAdapter(context, null).getItemCount());
    }

    @Test
    public void aRowReusedForARightPropertyIsNoLongerRed() {
        Context context = RuntimeEnvironment.getApplication();
        CarPropertyAdapter adapter = new CarPropertyAdapter(context, Arrays.asList(
                new VinDiagCarPropertyInfo("Make", "BMW", true, "BMW"),
                new VinDiagCarPropertyInfo("Colour", "Red", false, "Blue")));
        CarPropertyAdapter.CarPropertyViewHolder row = (CarPropertyAdapter.CarPropertyViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder((RecyclerView.ViewHolder) row, 0);
        // The colour bound for a match is kept so the rebind after a mismatch can be compared with
        // it.
        int plain = row.verifyResultView.getCurrentTextColor();
        adapter.onBindViewHolder((RecyclerView.ViewHolder) row, 1);
        adapter.onBindViewHolder((RecyclerView.ViewHolder) row, 0);
        assertEquals(plain, row.verifyResultView.getCurrentTextColor());
    }

    @Test
    public void aVinReportWithAnEmptyEntryShowsTheTipOnlyOnTheFirstRow() {
        Context context = RuntimeEnvironment.getApplication();
        VinDiagReportAdapter adapter = new VinDiagReportAdapter(context, Arrays.asList(
                new VinDiagCarInfo("LFV2A21J973026624", Arrays.asList(new VinDiagCarPropertyInfo("Make", "BMW", true, "BMW"))),
                null));
        // One holder is bound to rows 0 and 1 in turn, so the second bind must hide the tip that
        // the first made visible.
        VinDiagReportAdapter.VinDiagReportViewHolder row = (VinDiagReportAdapter.VinDiagReportViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder((RecyclerView.ViewHolder) row, 0);
        assertEquals(View.VISIBLE, row.verifyTipsView.getVisibility());
        adapter.onBindViewHolder((RecyclerView.ViewHolder) row, 1);
        assertEquals(View.GONE, row.verifyTipsView.getVisibility());
    }

    @Test
    public void inputPastTheCapIsCut() {
        MaxLengthInputFilter filter = new MaxLengthInputFilter(RuntimeEnvironment.getApplication(), 5, "");
        SpannableString dest = new SpannableString("abc");
        // Under the InputFilter contract null keeps the typed text; 3 existing plus 2 typed fits
        // the cap of 5.
        assertEquals(null, filter.filter("de", 0, 2, dest, 3, 3));
        // 3 existing plus 3 typed would be 6, so only the first 2 of def are kept.
        assertEquals("de", filter.filter("def", 0, 3, dest, 3, 3).toString());
        assertEquals("", filter.filter("xy", 0, 2, new SpannableString("abcde"), 5, 5).toString());
        // Replacing positions 3 to 5 of dest frees two places, so xy fits and null is returned.
        assertEquals(null, filter.filter("xy", 0, 2, new SpannableString("abcde"), 3, 5));
    }
}
