package com.itextpdf.text.pdf;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.util.Map;

/** Stand-in for iText's BarcodeQRCode: zxing encodes the text, the modules become a 1-bit grey image. */
public class BarcodeQRCode {
    public final BitMatrix matrix;

    /** width and height are the smallest size in points (1 module per point at least); hints go to zxing. */
    public BarcodeQRCode(String content, int width, int height, Map<EncodeHintType, Object> hints) {
        try {
            matrix = new QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The code as an image: one pixel per module, black on white. */
    public Image getImage() throws BadElementException {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int stride = (w + 7) / 8;
        byte[] bits = new byte[stride * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!matrix.get(x, y)) {
                    bits[y * stride + x / 8] |= (byte) (0x80 >> (x % 8)); // 1 = white in DeviceGray
                }
            }
        }
        try {
            return new Image(com.lowagie.text.Image.getInstance(w, h, 1, 1, bits));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }
}
