/*
 * Collects image files for a photo picker, either from the device media store grouped into folders
 * or from a single directory on disk. loadPhotoFolders reads the static
 * PhotoSelector.selectedPhotos, so any preselection only works after
 * PhotoSelector.startPhotoSelect has filled that list. loadDefaultPhotos is a thin wrapper that
 * points loadPhotosFromDir at the app's photo directory.
 */
package app.mine.menu;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.renvenix.x431.diag.R;

import app.model.bean.PhotoFolder;
import app.model.bean.PhotoItem;
import app.util2.AppUtils;
import app.util2.PathUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoLoader {
    /**
     * Returns the synthetic "all photos" folder (id 0) at index 0, followed by one folder per
     * media-store bucket in the order each bucket is first met. Because rows arrive newest first,
     * this order follows each bucket's newest image. Every kept photo is added both to the
     * all-photos folder and to its bucket folder. Photos found in PhotoSelector.selectedPhotos are
     * also appended to the selectedPhotos argument.
     */
    public static List<PhotoFolder> loadPhotoFolders(Context context, List<PhotoItem> selectedPhotos) {
        List<PhotoFolder> folders = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        ArrayList<PhotoFolder> result = new ArrayList<>();
        HashMap<Integer, PhotoFolder> folderMap = new HashMap<>();
        PhotoFolder allFolder = new PhotoFolder();
        allFolder.setFolderId(0);
        allFolder.setFolderName(context.getResources().getString(R.string.all_photo));
        allFolder.setPhotoList(new ArrayList<>());
        // Inserted before the query runs, so it is present, possibly empty, even when the query
        // returns nothing or throws.
        result.add(0, allFolder);

        List<PhotoItem> selected = PhotoSelector.selectedPhotos;
        Cursor cursor = null;
        try {
            // Images whose path contains "renvenix" are excluded. Rows come newest first by
            // DATE_TAKEN, so every cover photo is the newest image in its folder.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.DATA + " not like ?", new String[]{"%renvenix%"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int colNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int colIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int folderId = cursor.getInt(colIdIndex);
                    String folderName = cursor.getString(colNameIndex);
                    // The path and id column indexes are looked up again on every row; only the
                    // name and bucket-id indexes are cached outside the loop.
                    int colPathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String imagePath = cursor.getString(colPathIndex);
                    File file = new File(imagePath);
                    // Media-store rows can point at files that are gone or empty; such rows are
                    // skipped entirely, so they count toward no folder and never become a cover.
                    if (file.exists() && file.length() > 0) {
                        PhotoItem photo = new PhotoItem();
                        photo.setPhotoId(imageId);
                        photo.setPhotoPath(imagePath);
                        // Only the first kept photo sets the all-photos cover, which, given the
                        // sort order, is the newest image overall.
                        if (allFolder.getCoverPhoto() == null) allFolder.setCoverPhoto(photo);
                        allFolder.getPhotoList().add(photo);
                        PhotoFolder f = folderMap.get(folderId);
                        // The first photo seen for a bucket creates its folder and becomes its
                        // cover; later photos from that bucket are only appended.
                        if (f == null) {
                            f = new PhotoFolder();
                            f.setPhotoList(new ArrayList<>());
                            f.setFolderId(folderId);
                            f.setFolderName(folderName);
                            f.setCoverPhoto(photo);
                            folderMap.put(folderId, f);
                            result.add(f);
                        }
                        f.getPhotoList().add(photo);
                        // Matching relies on PhotoItem's equals against the static selection list;
                        // when that list is null or empty, no photo is marked.
                        if (selected != null && selected.size() > 0 && selected.contains(photo)) selectedPhotos.add(photo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        folders.addAll(result);
        return folders;
    }

    /**
     * Returns an empty list when the directory does not exist or contains no matching files. The
     * filter is a case-sensitive suffix test, so "a.JPG" and "b.jpeg" are left out. Entries keep
     * the order listFiles gives, which is not sorted.
     */
    public static List<PhotoItem> loadPhotosFromDir(Context context, String dirPath) {
        List<PhotoItem> photos = new ArrayList<>();
        File dir = new File(dirPath);
        if (!dir.exists()) return photos;
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".png") || filename.endsWith(".jpg");
            }
        });

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                PhotoItem photo = new PhotoItem();
                Log.e("msp", files[i].getPath());
                photo.setPhotoPath(files[i].getPath());
                // The time is stored as a day-level string, for example "05/03/2024", so photos
                // taken on the same day cannot be ordered by this field.
                photo.setTime(AppUtils.formatTime(files[i].lastModified(), "dd/MM/yyyy"));

                photos.add(photo);
            }
        }
        return photos;
    }

    public static List<PhotoItem> loadDefaultPhotos(Context context) {
        String dirPath = PathUtils.getPhotoDir();
        return loadPhotosFromDir(context, dirPath);
    }
}
