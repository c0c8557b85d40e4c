package com.renvenix.x431pro.module.v3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one camera frame of the aligner, which arrives as JPEG bytes; a frame that does not
 * decode leaves the last picture in place.
 */
public class JpegView extends ImageView {
    public JpegView(Context context) {
        super(context);
    }

    public JpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJpeg(byte[] imageData) {
        if (imageData == null || imageData.length == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
