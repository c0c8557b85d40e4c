/*
 * A cancelable dialog that shows an image and a text view from a fixed layout. setSize sizes the
 * window as fractions of the screen, and loadImage fills the image through ImageLoader. Its
 * placeholder and error drawables depend on the current language code.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.config.DeviceUtils2;
import app.util2.ViewResHelper;
import ext.image.loader.ImageLoader;

public class LoadingDialog3 extends Dialog {
    public View contentView;
    public TextView textView;
    public ImageView imageView;
    /**
     * The context passed in, used for ImageLoader and resource lookups.
     */
    public Context context;


    public LoadingDialog3(Context context) {
        super(context);
        this.context = context;
        // Applies the dialog_normal theme to the dialog's own context before the content is
        // inflated and set.
        getContext().setTheme(R.style.dialog_normal);
        setCancelable(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_share_diy, null, false);
        setContentView(contentView);
        imageView = contentView.findViewById(R.id.iv_img);
        textView = contentView.findViewById(R.id.tv_text);
    }

    /**
     * @param wHight 宽度占屏幕的比例
     * @param hHight 高度占屏幕的比例
     */
    public void setSize(float wHight, float hHight) {
        // The window is centred and its width and height become fractions of the screen: on a
        // 1080x1920 display, setSize(0.8f, 0.5f) gives 864x960 pixels. Results are truncated to
        // int.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (w_screen * wHight);
        lp.height = (int) (h_screen * hHight);
        dialogWindow.setAttributes(lp);
    }


    /**
     * When the language code equals "1002", the hdpro_loading drawables are used, otherwise the
     * _en ones. The placeholder is looked up by name through ViewResHelper, and the error image
     * uses the R.drawable id directly. dontAnimate shows the loaded image without a transition.
     */
    public void loadImage(String imgUrl) {
        ImageLoader.with(context).load(imgUrl)
                .placeholder(ViewResHelper.getDrawableResIdWithFallback(context, "",
                        DeviceUtils2.getLanguageCode().equals("1002") ? "hdpro_loading" : "hdpro_loading_en"))
                .error(DeviceUtils2.getLanguageCode().equals("1002") ? R.drawable.hdpro_loading :
                        R.drawable.hdpro_loading_en).dontAnimate().into(imageView);
    }
}
