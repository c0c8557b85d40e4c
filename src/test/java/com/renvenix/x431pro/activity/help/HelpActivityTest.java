/*
 * Robolectric tests of how HelpActivity picks its fragment from the "help_type" extra. Fragments
 * are looked up by their class names used as tags. open builds and sets up the activity from an
 * intent. The second test sets the function notes fragment's service to the module category and
 * loads notes for that category. After the looper drains, it expects the module adapter to be on
 * the module list.
 */
package com.renvenix.x431pro.activity.help;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvenix.x431pro.activity.help.fragment.HelpFragmentNew;

import core.kit.pro.activity.help.HelpConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help screen shows the function notes for help type 1 and the help page otherwise. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private HelpActivity open(Intent intent) {
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    @Test
    public void helpTypeOneShowsTheFunctionNotesElseTheHelpPage() {
        // Help type 1 adds FunctionNotesFragment; the null check that follows confirms the help
        // page isn't added alongside it.
        Intent notes = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("help_type", 1);
        HelpActivity activity = open(notes);
        assertNotNull(activity.getFragmentManager().findFragmentByTag(FunctionNotesFragment.class.getName()));
        assertNull(activity.getFragmentManager().findFragmentByTag(HelpFragmentNew.class.getName()));

        // An intent without help_type falls through to the help page.
        activity = open(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        assertNotNull(activity.getFragmentManager().findFragmentByTag(HelpFragmentNew.class.getName()));
    }

    @Test
    public void theModuleNotesListShowsOnceTheServiceListsThem() {
        HelpActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("help_type", 1));
        FunctionNotesFragment notes = (FunctionNotesFragment) activity.getFragmentManager().findFragmentByTag(FunctionNotesFragment.class.getName());
        // The service category is set before loadNotes so that what the service returns matches
        // the category being requested.
        notes.notesService.setCategory(HelpConstants.CATEGORY_MODULE);
        notes.loadNotes(HelpConstants.CATEGORY_MODULE);
        // The loaded notes are delivered through posted work, so the adapter is only in place once
        // the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(notes.moduleAdapter, notes.moduleList.getAdapter());
    }
}
