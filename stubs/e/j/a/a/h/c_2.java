package e.j.a.a.h;

/** Stand-in for the PDF viewer's load listener (com.github.barteksc.pdfviewer, served by no registry), under the
 * name its callers use: told the page count once the document is open. */
public interface c_2 {
    void a(int nbPages);
}
