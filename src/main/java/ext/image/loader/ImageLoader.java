package ext.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures (a URL or a file path) into image views through Glide: either one request built
 * step by step, {@code with(context).load(url).placeholder(id).error(id).dontAnimate().into(view)},
 * or an instance kept by an adapter, {@code displayImage(view, location)}.
 */
public class ImageLoader {

    private final Context context;
    private String location;
    private RequestOptions options = new RequestOptions();

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String location) {
        this.location = location;
        return this;
    }

    /** The picture shown while loading. */
    public ImageLoader placeholder(int drawableId) {
        options = options.placeholder(drawableId);
        return this;
    }

    /** The picture shown when the load fails. */
    public ImageLoader error(int drawableId) {
        options = options.error(drawableId);
        return this;
    }

    public ImageLoader dontAnimate() {
        options = options.dontAnimate();
        return this;
    }

    public ImageLoader noAnimation() {
        return dontAnimate();
    }

    public void into(ImageView view) {
        Glide.with(context).load(location).apply(options).into(view);
    }

    public void displayImage(ImageView view, String location) {
        Glide.with(context).load(location).into(view);
    }
}
