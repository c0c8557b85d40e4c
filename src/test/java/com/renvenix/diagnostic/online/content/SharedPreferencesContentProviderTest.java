/*
 * Checks the preferences content provider through a ContentResolver. The URI path names the
 * operation and value type, such as prefs_Set or prefs_contains, followed by the key. An update on
 * a Set path takes the values as selection arguments, and a contains query answers with text in
 * the first column of a cursor row.
 */
package com.renvenix.diagnostic.online.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preferences shared through the content provider. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesContentProviderTest {

    @Test
    public void writingASetCountsOneUpdateAndAnAbsentKeyIsNotContained() {
        String authority = SharedPreferencesContentProvider.getAuthority();
        // Registers the provider under its own authority so the resolver routes these URIs to it.
        Robolectric.setupContentProvider(SharedPreferencesContentProvider.class, authority);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Uri set = Uri.parse("content://" + authority + "/prefs_Set/hosts");
        // The whole two-value set counts as one update, so the count is 1, not 2.
        assertEquals(1, resolver.update(set, new ContentValues(), null, new String[]{"a", "b"}));

        Cursor cursor = resolver.query(Uri.parse("content://" + authority + "/prefs_contains/missing"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The answer is the text "false" in the first column of the row, not a number.
        assertEquals("false", cursor.getString(0));
    }
}
