package e.j.a.a.h;

/** Stand-in for the PDF viewer's page change listener (com.github.barteksc.pdfviewer, served by no registry),
 * under the name its callers use: told the page shown (from 0) and the page count. */
public interface d_2 {
    void a(int page, int pageCount);
}
