package app.model.bean;

import java.io.Serializable;

/**
 * One photo of the gallery: its media id, file path and the date it was taken. Two items are equal
 * when they name the same file, so a photo loaded again matches the one selected before.
 */
public class PhotoItem implements Serializable {
    public int photoId;
    public String photoPath;
    public String time;

    public int getPhotoId() { return photoId; }
    public void setPhotoId(int photoId) { this.photoId = photoId; }
    public String getPhotoPath() { return photoPath; }
    public void setPhotoPath(String photoPath) { this.photoPath = photoPath; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoItem)) return false;
        String other = ((PhotoItem) o).photoPath;
        return photoPath == null ? other == null : photoPath.equals(other);
    }

    @Override
    public int hashCode() {
        return photoPath == null ? 0 : photoPath.hashCode();
    }
}
