/*
 * Drives the photo picker end to end against Gallery, an in-memory SQLite images table registered
 * under the "media" authority that Media.EXTERNAL_CONTENT_URI points to. photo() writes a small
 * file and inserts its row, so the picker's own query, selection and sort order run as real SQL.
 * The test starts the picker through PhotoSelector.startPhotoSelect with a caller's list, builds
 * the activity from the intent it started, then toggles one photo and confirms. The result is read
 * from PhotoSelector's static selectedPhotos, while the caller's list must keep its single entry.
 */
package app.mine.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import com.renvenix.x431pro.activity.setting.PhotoSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.bean.PhotoItem;
import app.util2.PathUtils;

/** Photo select: the picker shows the gallery's photos but not the app's own files, keeps the photos chosen
 * before, and hands the choice back; the caller's list is left as it was. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {
    /** The gallery: an images table that answers the query as given. */
    public static class Gallery extends ContentProvider {
        /**
         * An in-memory database that lives as long as the provider instance, so the rows inserted
         * by photo() are the ones the picker reads.
         */
        SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Holds the columns photo() fills: the bucket id and name, the file path in _data and
            // the time taken.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT, _data TEXT, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are passed straight to the table, with no
            // grouping. Whatever filter and sort the picker asks for is applied by SQLite.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended, as a content provider insert
            // would.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Report zero affected rows; the test only inserts and queries.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a 3-byte file into dir, creating dir first, then adds its gallery row and returns the
     * file's path for the assertions.
     */
    static String photo(Gallery gallery, File dir, String name, long taken) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ContentValues row = new ContentValues();
        // The bucket id is the hash of the directory path, so photos in the same directory share a
        // bucket.
        row.put("bucket_id", dir.getPath().hashCode());
        row.put("bucket_display_name", dir.getName());
        row.put("_data", file.getPath());
        row.put("datetaken", taken);
        gallery.insert(Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    @Test
    public void pickerShowsGalleryPhotosAndKeepsTheChoice() throws Exception {
        // Marks external storage as mounted before any path under it is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Gallery under the "media" authority, so queries on Media.EXTERNAL_CONTENT_URI
        // reach this table.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        String older = photo(gallery, camera, "a.jpg", 1000);
        String newer = photo(gallery, camera, "b.jpg", 2000);
        // The newest photo of the three lies under the app's own root directory, and the picker is
        // expected to leave it out.
        photo(gallery, new File(PathUtils.getRootDir(), "screenshot"), "own.png", 3000);

        PhotoItem before = new PhotoItem();
        before.setPhotoPath(older);
        // A mutable list with the older photo already chosen, so the size check at the end can
        // show whether the picker changed it.
        List<PhotoItem> callers = new ArrayList<>(Collections.singletonList(before));
        Application app = RuntimeEnvironment.getApplication();
        PhotoSelector.startPhotoSelect(app, 2, callers);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), started.getComponent().getClassName());
        // The request type passed in is kept in PhotoSelector's static field.
        assertEquals(2, PhotoSelector.requestType);

        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, started).setup().get();
        // Only a.jpg and b.jpg are listed; own.png under PathUtils.getRootDir() is excluded even
        // though it is the newest.
        assertEquals(2, picker.photos.size());
        // Newest first: b.jpg, taken at 2000, comes before a.jpg, taken at 1000.
        assertEquals(newer, picker.photos.get(0).getPhotoPath());
        // The picker starts with the caller's earlier choice already selected.
        assertEquals(Collections.singletonList(before), picker.selected);

        // Toggling b.jpg adds it to the earlier choice, and confirming finishes the activity and
        // publishes both photos.
        picker.toggle(picker.photos.get(0));
        picker.confirm();
        assertTrue(picker.isFinishing());
        assertEquals(2, PhotoSelector.selectedPhotos.size());
        assertTrue(PhotoSelector.selectedPhotos.contains(picker.photos.get(0)));
        // The caller's list still has one entry, so the selection was built in a list of the
        // picker's own.
        assertEquals(1, callers.size());
    }
}
