package imagecache;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The cache of the images the app loads (vehicle and report pictures), held by the image loader.
 */
public class ImageCacheManager {
    private static ImageCacheManager instance;
    private final Context context;

    private ImageCacheManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager(context);
        }
        return instance;
    }

    /** Drops the cached images from memory and disk; nothing to do before the loader is set up. */
    public void clearCache() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            return;
        }
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }
}
