/*
 * Stamps a signature image onto the last page of a PDF and puts the result in place of the
 * original. stamp checks both files on the calling thread, then works on a new thread. There it
 * finds the last text with TextBlockCollector, scales the image and places it below that text, at
 * the page's top right, or on an appended page. It writes a sibling _merge file, deletes the
 * source and image, renames the output over the source, and posts the code through handler.
 */
package app.diag.session;

import android.os.Handler;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;

import app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 用于把电子化签名图片添加到 PDF 文件
 */
public class SignedImageStamper {

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * results from the worker thread run there; construct it on a thread that has a Looper.
	 */
	public final Handler handler = new Handler();

	/**
	 * 把电子化签名图片盖在 PDF 文件内容下方
	 */
	public void stamp(final String pdfPath, final String imgPath, final StampCallback callback) {
		if (!new File(pdfPath).exists()) {
			// Codes -1 and -2 are reported at once on the caller's thread; -3 and 0 arrive later
			// through handler.
			if (callback != null) callback.onResult(-1, pdfPath + " is not exist!");//电子签名任务不存在
			return;
		}

		if (!new File(imgPath).exists()) {
			if (callback != null) callback.onResult(-2, " signed image is not exist!");//电子签名图片不存在
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// For example /d/a.pdf becomes /d/a_merge.pdf, while a path without .pdf gets
				// _merge.pdf appended.
				final String outputPath = pdfPath.contains(".pdf") ? pdfPath.replace(".pdf", "_merge.pdf") : pdfPath + "_merge.pdf";
				int resultCode = 0;
				String message = "OK";
				PdfReader pdfReader = null;
				FileOutputStream os = null;
				try {
					pdfReader = new PdfReader(pdfPath);//已有的pdf
					int numberOfPages = pdfReader.getNumberOfPages();//获取pdf文件的页数
					Document document = new Document(pdfReader.getPageSize(numberOfPages));//新建一个和被加水印的文件大小一样的文件

					TextBlockCollector textBlockLocator = new PdfReaderContentParser(pdfReader)
							.processContent(numberOfPages, new TextBlockCollector());
					//拿到该页最后添加的文本位置对象
					float lastTextY = 0;
					boolean isFirstPage = false;
					TextBlock lastTextBlock = textBlockLocator.getLastBlock();
					if (lastTextBlock != null) {
						lastTextY = lastTextBlock.getY();
						isFirstPage = false;
					} else {
						isFirstPage = true;
					}

					Image image = Image.getInstance(imgPath);
					float maxWidth = PIC_WIDH;
					if (image.getWidth() < PIC_WIDH) {
						maxWidth = image.getWidth();
					}
					float width = maxWidth;
					// Keeps the aspect ratio with the width capped at PIC_WIDH: an 800x200 image
					// becomes 400x100, while a 300x150 one stays 300x150.
					float height = width * image.getHeight() / image.getWidth();
					image.scaleAbsolute(width, height);

					final float docWidth = document.getPageSize().getWidth();
					float imageX = 0.0f;
					float imageY = 0.0f;
					os = new FileOutputStream(outputPath);
					PdfStamper pdfStamper = new PdfStamper(pdfReader, os);
					if (isFirstPage) {
						imageX = docWidth - width;
						// This is the branch for a last page with no text, placing the image at
						// the top right, 36 units below the top edge; on a 595x842 page with a
						// 400x100 image this gives x 195, y 706.
						imageY = document.getPageSize().getHeight() - height - CONTENT_OFFSET_Y;

						Logger.info(TAG_H, "--特殊位置--imageX:" + imageX + "  imageY:" + imageY);

						image.setAbsolutePosition(imageX, imageY);
						image.setAlignment(5);
						PdfContentByte over = pdfStamper.getOverContent(numberOfPages);
						over.addImage(image);
					} else {
						// This is the space left under the last text after a 30-unit gap. Text at
						// y 300 leaves 270, enough for a 100-high image at y 170, while text at y
						// 100 leaves 70 and forces a new page.
						float drawImageHeight = lastTextY - DISTANCE;
						if (drawImageHeight < height) {
							float tempHeight = document.getPageSize().getHeight();
							imageY = tempHeight - height - CONTENT_OFFSET_Y;//签名图片的位置离pdf页面底部的距离

							Logger.info(TAG_H, "新开一页  PDF顶部的高度:" + tempHeight);
							// The new page takes the size of page 1 and goes after the last page,
							// so getNumberOfPages then points at it.
							pdfStamper.insertPage(pdfReader.getNumberOfPages() + 1, pdfReader.getPageSizeWithRotation(1));
							PdfContentByte overContent = pdfStamper.getOverContent(pdfReader.getNumberOfPages());

							imageX = docWidth - width;

							Logger.info(TAG_H, "--新增PDF页面放置图片位置---" + " imageX:" + imageX + " imageY:" + imageY);

							image.setAbsolutePosition(imageX, imageY);
							image.setAlignment(5);
							overContent.addImage(image);
						} else {

							imageX = docWidth - width;
							imageY = drawImageHeight - height;

							Logger.info(TAG_H, "--图片放置PDF底部位置--imageX:" + imageX + "  imageY:" + imageY);

							image.setAbsolutePosition(imageX, imageY);
							image.setAlignment(4);
							PdfContentByte over = pdfStamper.getOverContent(numberOfPages);
							over.addImage(image);
						}
					}

					// The stamper must close first so the output is written; the source and image
					// are deleted only after every handle on them is released.
					pdfStamper.close();
					document.close();
					os.close();
					pdfReader.close();
					deleteFile(imgPath);
					deleteFile(pdfPath);
					// The source is already deleted, so if this rename fails only the _merge file
					// remains, and the existence check below reports that as -3.
					rename(outputPath, pdfPath);
				} catch (IOException e) {
					resultCode = -3;
					message = e.toString();
					e.printStackTrace();
				} catch (DocumentException e) {
					resultCode = -3;
					message = e.toString();
					e.printStackTrace();
				} finally {
					// On success the streams were already closed in the try, so only failure paths
					// close them here.
					if (resultCode != 0) {
						closeQuietly(os);
						if (pdfReader != null) {
							pdfReader.close();
						}
					}
				}

				if (resultCode == 0 && !new File(pdfPath).exists()) {
					resultCode = -3;
					message = outputPath + " rename failed";
				}

				if (callback != null) {
					final int code = resultCode;
					final String msg = message;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(code, msg);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 删除文件
	 */
	public final boolean deleteFile(String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				if (file.delete()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 重命名文件--把签名之后的文件移到原文件位置
	 */
	public final void rename(String newFilePath, String oldFilePath) {
		// Moves the file at the first argument to the second path; it does nothing if the source
		// is missing, and the renameTo result is discarded.
		File oldFile = new File(newFilePath);
		File newFile = new File(oldFilePath);
		if (oldFile.exists()) {
			oldFile.renameTo(newFile);
		}
	}

	private static void closeQuietly(FileOutputStream os) {
		if (os == null) {
			return;
		}
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 标记添加结果
	 */
	public interface StampCallback {
		public void onResult(int resultCode, String message);
	}

	//图片显示的宽度
	private final static float PIC_WIDH = 400f;
	//距离pdf文字尾部的垂直距离
	private final static float DISTANCE = 30f;
	//签名图片离pdf页面顶部的间隙
	private final static float CONTENT_OFFSET_Y = 36f;

	private final static String TAG_H = "pdfsign";


	/**
	 * 获取PDF文件指定的key的属性
	 * @Param key:常用
	 * Title
	 * Subject（主题）
	 * Keywords（关键字）
	 * Creator（创建者）
	 * Producer（生产者）
	 *
	 * @return PDF属性， 没有则为""
	 */
	public static String getInfoValue(String pdfPath, String key){
		// Returns "" if the key is absent or reading fails, with no path checks first.
		String content ="";
		try {
			PdfReader reader = new PdfReader(pdfPath);
			HashMap<String, String> info = reader.getInfo();
			if (info.containsKey(key)) {
				content = info.get(key);
				Logger.debug("pdfsign", "key:"+key + " content:" +content);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.debug("pdfsign", "key:"+key + " content:" +content);
		return content;
	}

}
