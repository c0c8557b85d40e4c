/*
 * Captures a handwritten signature as finger strokes drawn over a signature label, a fixed
 * baseline and a date line, and saves the rendered view as a PNG. Each touch-down starts a new
 * Path and each move extends the newest one; onDraw paints the text and baseline first and the
 * strokes on top. onMeasure derives all text and line positions from the view size and the text
 * bounds. saveSignature renders the view into a bitmap on the calling thread, writes the file on a
 * worker thread, and posts the result back through the view's handler.
 */
package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.util2.StringUtils;
import app.util2.ClientConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SignView extends View {
	/**
	 * Every save overwrites the single tempPath file inside this directory under external storage.
	 */
	public final String signDir = Environment.getExternalStorageDirectory() + File.separator + "renvenix"
		+ File.separator + "signPng" + File.separator;
	public final String tempPath = signDir + "temp.png";
	/**
	 * Created in the constructor, so save results are posted to the thread that built the view.
	 */
	public Handler handler = new Handler();
	public Context context;
	public String signatureText;
	public String dateText;
	public Paint linePaint; // 画笔
	public int lineColor = 0xFF000000; // 线的颜色
	public int lineWidth = 10; // 线的宽度
	public ArrayList<Path> paths; // 路径列表
	public int viewWidth;
	public int viewHeight;
	public Paint textPaint;
	public int signatureX, signatureY;
	public int lineStartX, lineStartY;
	public int dateX, dateY;
	public Paint borderPaint;
	public Paint.FontMetrics fontMetrics;

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final void init(Context context, AttributeSet attrs) {
		this.context = context;
		this.signatureText = context.getResources().getString(R.string.customer_signature);
		// The date is fixed when the view is constructed and is not refreshed later.
		this.dateText = this.context.getResources().getString(R.string.my_customer_car_date) + "  "
			+ ClientConfig.formatTime(System.currentTimeMillis(), "dd/MM/yyyy");
		if (attrs != null) {
			// 获得SignView节点内容
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignView);
			// 通过TypedArray取出对应属性的值
			lineColor = typedArray.getColor(0, 0xFF000000);
			lineWidth = typedArray.getColor(1, 10);
			// 回收TypedArray
			typedArray.recycle();
		}

		linePaint = new Paint();
		linePaint.setAntiAlias(true); // 设置抗锯齿
		linePaint.setStyle(Paint.Style.STROKE); // 设置样式
		linePaint.setStrokeWidth(lineWidth); // 设置线的宽度
		linePaint.setColor(lineColor); // 设置画笔的颜色
		linePaint.setStrokeCap(Paint.Cap.ROUND); // 设置画笔离状（样式），Cap.ROUND是将笔画出圆头
		// A 50-pixel corner radius rounds the joins between the short segments of each stroke.
		PathEffect pathEffect = new CornerPathEffect(50);
		linePaint.setPathEffect(pathEffect);// 使线圆滑
		paths = new ArrayList<Path>(); // 初始化

		int textSizePt = 30;
		// Text is 30 sp, or 45 sp on large screens, converted to pixels with the display metrics.
		if (StringUtils.isLargeScreen(this.context)) {
			textSizePt = 45;
		}

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
		textPaint.setTextAlign(Paint.Align.LEFT); //设置文本对齐方式为左对齐
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizePt,
			this.context.getResources().getDisplayMetrics()));
		fontMetrics = textPaint.getFontMetrics();

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
		borderPaint.setStyle(Paint.Style.STROKE);//填充方式为描边
		borderPaint.setStrokeWidth(3);//设置画笔宽度
	}

	public void saveSignature(OnSaveListener listener) {
		// The bitmap is taken before the thread starts, so strokes drawn afterwards are not saved,
		// and only the file write leaves this thread.
		new Thread(new SaveTask(this, listener, getImageBitmap())).start();
	}

	private static class SaveTask implements Runnable {
		/**
		 * Weak references let the view and listener be collected; if the view is gone the save is
		 * skipped and the listener is never called.
		 */
		private final WeakReference<SignView> refSignView;
		private final WeakReference<OnSaveListener> refListener;
		private final Bitmap bitmap;

		SaveTask(SignView view, OnSaveListener listener, Bitmap bitmap) {
			refSignView = new WeakReference<>(view);
			refListener = new WeakReference<>(listener);
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			SignView signView = refSignView.get();
			if (null == signView) {
				return;
			}

			// 将签名图片保存到临时文件
			boolean result = false;
			Bitmap bitmap = this.bitmap;
			File dir = new File(signView.signDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(signView.tempPath);
				// compress returns false when encoding fails; a failed open or close also reports
				// false.
				result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				result = false;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						result = false;
					}
				}
			}
			// The listener is called with the outcome, on the thread that created the view.
			final boolean success = result;
			signView.handler.post(() -> {
				OnSaveListener listener = refListener.get();
				if (null != listener) {
					listener.onSaveResult(success, signView.tempPath);
				}
			});
		}
	}

	public interface OnSaveListener {
		void onSaveResult(boolean success, String savedPath);
	}

	public void setLineColor(int color) {
		lineColor = color;
		linePaint.setColor(color);
	}

	public void setLineWidth(int width) {
		lineWidth = width;
		linePaint.setStrokeWidth(width);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText(this.signatureText, signatureX, signatureY, this.textPaint);
		// The baseline starts right after the label and is always 1000 pixels long.
		canvas.drawLine(lineStartX, lineStartY, lineStartX + 1000, lineStartY, borderPaint);
		canvas.drawText(this.dateText, dateX, dateY, this.textPaint);
		if (paths != null && paths.size() > 0) {
			for (Path path : paths) {
				canvas.drawPath(path, linePaint);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// For an 800x700 view, label at (40, 400); a 200x40 label puts the line at (240, 420); a
		// 300x40 date gives dateX 200 and dateY 540.
		signatureX = viewWidth / 20;
		signatureY = viewHeight * 4 / 7;
		Rect bounds = new Rect();
		textPaint.getTextBounds(signatureText, 0, signatureText.length(), bounds);
		lineStartX = signatureX + bounds.width();
		lineStartY = signatureY + bounds.height() / 2;

		textPaint.getTextBounds(dateText, 0, dateText.length(), bounds);
		dateX = viewWidth - bounds.width() - 300;
		dateY = lineStartY + bounds.height() + 80;
	}

	public void clearPaths() {
		// Removing the list from itself empties it; invalidate then redraws without strokes.
		paths.removeAll(paths);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Other actions, including lifting the finger, are ignored; returning true keeps the rest
		// of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Path path = new Path();
			path.moveTo(event.getX(), event.getY());
			paths.add(path);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			paths.get(paths.size() - 1).lineTo(event.getX(), event.getY()); // 根据所触屏幕坐标绘制线路
			invalidate();
		}
		return true;
	}

	private Bitmap getImageBitmap() {
		// Needs a laid-out view with nonzero size. RGB_565 has no alpha, so the background or
		// plain white is painted before the view draws itself onto the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		//解决图片背景为黑色问题
		Drawable background = getBackground();
		if (background != null) {
			background.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		draw(canvas);
		return bitmap;
	}
}
