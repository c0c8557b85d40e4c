package app.diagnose.bind;

public class PdfNamer {
}
