/*
 * Holds one gallery folder as a plain serializable value: an id, a display name, a cover photo and
 * the folder's photos, reachable both as public fields and through getters and setters.
 */
package app.model.bean;

import java.io.Serializable;
import java.util.List;

/** A gallery folder (a media bucket, or id 0 for all photos): its name, cover and photos. */
public class PhotoFolder implements Serializable {
    public int folderId;
    public String folderName;
    public PhotoItem coverPhoto;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * here; nothing ties coverPhoto to an entry of it.
     */
    public List<PhotoItem> photoList;

    public int getFolderId() { return folderId; }
    public void setFolderId(int folderId) { this.folderId = folderId; }
    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public PhotoItem getCoverPhoto() { return coverPhoto; }
    public void setCoverPhoto(PhotoItem coverPhoto) { this.coverPhoto = coverPhoto; }
    public List<PhotoItem> getPhotoList() { return photoList; }
    public void setPhotoList(List<PhotoItem> photoList) { this.photoList = photoList; }
}
