/*
 * Shows a full-screen popup holding a SignView with clear, cancel and OK buttons. OK asks the
 * SignView to save the drawing, and its callback onSaveResult closes the popup and passes the
 * saved image path to signPdf. signPdf writes the stamped PDF to a side file and moves it over the
 * original only after stamping has finished, so a failure before that point leaves the original
 * untouched. Success is reported through the handler and failure through a toast.
 */
package lib.common.app.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.panelview.SignView;

import java.io.File;
import java.io.FileOutputStream;

import core.util.ToastUtils;

/**
 * Signature pad shown over a report: the signature drawn on the pad is stamped onto the bottom
 * right of the PDF's last page, the PDF is written back to its path and the handler gets
 * message 2312041, on which the viewer loads the file again.
 */
public class ElectronicSignatureDialog implements View.OnClickListener, SignView.OnSaveListener {
    public static final int MSG_RELOAD_PDF = 2312041;

    public final Context context;
    public final Handler handler;
    public final String pdfPath;
    public PopupWindow popupWindow;
    public SignView signView;

    public ElectronicSignatureDialog(Context context, Handler handler, String pdfPath) {
        this.context = context;
        this.handler = handler;
        this.pdfPath = pdfPath;
    }

    public void showFromView(View anchor) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_electronic_signature, null);
        signView = (SignView) content.findViewById(R.id.sign_view);
        content.findViewById(R.id.btn_sign_clear).setOnClickListener(this);
        content.findViewById(R.id.btn_sign_cancel).setOnClickListener(this);
        content.findViewById(R.id.btn_sign_ok).setOnClickListener(this);
        // Focusable is set so the popup receives the touch input of the signature while it is
        // open.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sign_clear) {
            signView.clearPaths();
        } else if (id == R.id.btn_sign_cancel) {
            dismiss();
        } else if (id == R.id.btn_sign_ok) {
            signView.saveSignature(this);
        }
    }

    @Override
    public void onSaveResult(boolean success, String savedPath) {
        // The popup is closed first whatever the outcome, so the pad never stays up after a save
        // attempt.
        dismiss();
        if (success && signPdf(pdfPath, savedPath)) {
            handler.sendEmptyMessage(MSG_RELOAD_PDF);
        } else {
            ToastUtils.showToast(context, context.getString(R.string.electronic_signature_failed));
        }
    }

    /** Stamps the image onto the last page of the PDF, a quarter of the page wide, and replaces the file. */
    public static boolean signPdf(String pdfPath, String imagePath) {
        File source = new File(pdfPath);
        // Output goes to a sibling file, which keeps the original intact until the stamped copy is
        // complete.
        File signed = new File(pdfPath + ".signed");
        PdfReader reader = null;
        FileOutputStream out = null;
        try {
            reader = new PdfReader(source.getPath());
            out = new FileOutputStream(signed);
            PdfStamper stamper = new PdfStamper(reader, out);
            int last = reader.getNumberOfPages();
            Rectangle page = reader.getPageSize(last);
            Image image = Image.getInstance(imagePath);
            // The image fits within a quarter of the page width and an eighth of its height,
            // keeping its aspect ratio. For example, on a 595 by 842 point page the box is about
            // 149 by 105 points.
            image.scaleToFit(page.getWidth() / 4, page.getHeight() / 8);
            // The image sits 36 points from the right and bottom edges, since PDF coordinates
            // start at the lower left.
            image.setAbsolutePosition(page.getWidth() - image.getScaledWidth() - 36, 36);
            PdfContentByte over = stamper.getOverContent(last);
            over.addImage(image);
            // Closing the stamper writes the finished PDF to the side file, so it must happen
            // before the rename.
            stamper.close();
            reader.close();
            // The result of the move decides success, and that is what the caller sees.
            return signed.renameTo(source);
        } catch (Exception e) {
            try {
                if (out != null) out.close();
                if (reader != null) reader.close();
            } catch (Exception ignored) {
            }
            // Removes any partial output, so a failed attempt leaves only the original PDF.
            signed.delete();
            return false;
        }
    }
}
