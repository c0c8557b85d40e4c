package e.j.a.a.h;

/** Stand-in for the PDF viewer's render listener (com.github.barteksc.pdfviewer, served by no registry), under the
 * name its callers use: told once the first page is drawn, with the page count and that page's size on screen. */
public interface g_2 {
    void a(int nbPages, float pageWidth, float pageHeight);
}
