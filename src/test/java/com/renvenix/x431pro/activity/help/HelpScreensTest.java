/*
 * Robolectric tests of which fragments fill the containers of the two help activities.
 * HelpActivityNew puts HelpFragmentNew in the head container and CustomServiceFraggment in the
 * main container. HelpModelActivity started with the "OPERATION_VIDEO" action puts
 * TrainingVideosFragment in the main container. Neither test idles the looper, so the fragments
 * must be in place once setup returns.
 */
package com.renvenix.x431pro.activity.help;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.help.fragment.CustomServiceFraggment;
import com.renvenix.x431pro.activity.help.fragment.HelpFragmentNew;
import com.renvenix.x431pro.activity.help.fragment.TrainingVideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /** The help screen shows the help list on top and this edition's customer service below. */
    @Test
    public void helpScreenShowsHelpListAndCustomerService() {
        HelpActivityNew activity = Robolectric.buildActivity(HelpActivityNew.class).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layout_fragment_head) instanceof HelpFragmentNew);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof CustomServiceFraggment);
    }

    /** Help opened from another module with the video action shows the training videos. */
    @Test
    public void operationVideoActionShowsTrainingVideos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpModelActivity.class).setAction("OPERATION_VIDEO");
        HelpModelActivity activity = Robolectric.buildActivity(HelpModelActivity.class, intent).setup().get();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        // The message is the shown fragment's string form, so a failure names what was shown
        // instead, or "null" when the container is empty.
        assertTrue(String.valueOf(shown), shown instanceof TrainingVideosFragment);
    }
}
