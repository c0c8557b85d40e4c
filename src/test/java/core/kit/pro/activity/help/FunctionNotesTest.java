/*
 * Robolectric tests of the help module's function notes, read from the assets. NotesService posts
 * its note list to a handler as a message, and the test handler keeps a copy of each message.
 * FunctionAdapter shows a heading string at position 0 followed by the notes; openNote sends an
 * open-file message only for a note whose file exists. Each test runs the main looper before
 * reading the messages, because results arrive only through it.
 */
package core.kit.pro.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The function notes of the help module, from the notes shipped in the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunctionNotesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a message once it has been handled, so a copy is kept instead of
            // the original.
            Message copy = Message.obtain(msg);
            messages.add(copy);
        }
    };

    @Test
    public void listsTheNotesOfInstalledToolsInEnglishWhenTheLanguageHasNone() {
        // The language "xx" has no notes, so the service falls back to the English folder; only
        // the installed names passed here decide which notes are listed.
        NotesService service = new NotesService(context.getAssets(), HelpConstants.CATEGORY_FUNCTION, "xx",
                new ArrayList<String>(Arrays.asList("batterytest", "sensor", "multimeter", "oscilloscope", "ignition")));
        service.setHandler(handler);
        // The list is posted to the handler, so the looper has to run before messages holds
        // anything.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, messages.get(0).what);
        ArrayList<Bundle> notes = messages.get(0).getData().getParcelableArrayList(HelpConstants.KEY_FUNCTION_LIST);
        // With these five installed names, a single note is listed: the diagnosis page.
        assertEquals(1, notes.size());
        assertEquals("function_notes/function/en", notes.get(0).getString(HelpConstants.KEY_FILE));
        assertEquals("diagnose.html", notes.get(0).getString(HelpConstants.KEY_FILE_NAME));
        assertEquals("Vehicle diagnosis", notes.get(0).getString(NotesService.KEY_TITLE));

        // With an empty installed list and the category set again, a second message arrives, this
        // time with six notes.
        service.setInstalledApps(new ArrayList<String>());
        service.setCategory(HelpConstants.CATEGORY_FUNCTION);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, messages.get(1).getData().getParcelableArrayList(HelpConstants.KEY_FUNCTION_LIST).size());
    }

    @Test
    public void opensANoteOnlyWhenItsFileIsThere() {
        FunctionAdapter adapter = new FunctionAdapter(context, context.getAssets(), LayoutInflater.from(context));
        adapter.setHandler(handler);
        adapter.setContent(NoteReader.read(HelpConstants.CATEGORY_FUNCTION));
        // A null installed list is passed; the list it loads is what the adapter shows below.
        ArrayList<Bundle> notes = new NotesService(context.getAssets(), HelpConstants.CATEGORY_FUNCTION, "en", null).loadNotes();
        // A copy of the first note with a file name that is not in the assets, appended at the end
        // of the list.
        Bundle missing = new Bundle(notes.get(0));
        missing.putString(HelpConstants.KEY_FILE_NAME, "gone.html");
        notes.add(missing);
        adapter.setItems(notes);

        assertTrue(((String) adapter.getItem(0)).startsWith("Notes on the functions"));
        // Position 0 is the heading string, so note i sits at position i + 1, and the count of 8
        // puts the added note at position 7.
        assertEquals(8, adapter.getCount());
        adapter.openNote(7);
        // Position 1 opens notes.get(0), whose file exists; position 7 is the note whose file is
        // missing.
        adapter.openNote(1);
        shadowOf(Looper.getMainLooper()).idle();

        // A single message proves the note with the missing file opened nothing.
        assertEquals(1, messages.size());
        assertEquals(FunctionAdapter.MSG_OPEN_FILE, messages.get(0).what);
        assertEquals(notes.get(0).getString(HelpConstants.KEY_FILE_NAME),
                messages.get(0).getData().getString(HelpConstants.KEY_FILE_NAME));
    }
}
