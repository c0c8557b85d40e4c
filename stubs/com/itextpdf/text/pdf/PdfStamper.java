package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/** Stand-in for iText's PdfStamper: OpenPDF's com.lowagie.text.pdf.PdfStamper, which writes the
 * read document with what is added to it to the output stream. */
public class PdfStamper {
    public final com.lowagie.text.pdf.PdfStamper stamper;
    public final OutputStream os;

    public PdfStamper(PdfReader reader, OutputStream os) throws DocumentException, IOException {
        try {
            this.stamper = new com.lowagie.text.pdf.PdfStamper(reader, os);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
        this.os = os;
    }

    /** The content drawn over page pageNum (1-based). */
    public PdfContentByte getOverContent(int pageNum) {
        return new PdfContentByte(stamper.getOverContent(pageNum));
    }

    /** Inserts a blank page of the given size before page pageNum (past the end: appends it). */
    public void insertPage(int pageNum, com.lowagie.text.Rectangle size) {
        stamper.insertPage(pageNum, size);
    }

    /** Sets the document information (Title, Keywords, ...) written at close. */
    public void setMoreInfo(Map<String, String> moreInfo) {
        stamper.setInfoDictionary(moreInfo);
    }

    public void flush() throws IOException {
        os.flush();
    }

    public void close() throws DocumentException, IOException {
        try {
            stamper.close();
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
