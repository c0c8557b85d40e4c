package app.model;

import java.io.Serializable;

/**
 * An image picked for upload: the path of the image to send and of its thumbnail.
 */
public class ImageItem implements Serializable {
    public String img;
    public String imgthumb;

    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getImgthumb() { return imgthumb; }
    public void setImgthumb(String imgthumb) { this.imgthumb = imgthumb; }
}
