package ext.image.loader;

public class ImageLoader {
}
