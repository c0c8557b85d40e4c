package com.itextpdf.text;

/** Stand-in for iText's Element (iText is AGPL and not used): OpenPDF's com.lowagie.text.Element, whose
 * constants (ALIGN_CENTER, ...) and document elements it carries. */
public interface Element extends com.lowagie.text.Element {
}
