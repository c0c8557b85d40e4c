package app.util2.file;

public class ZipCallback {
}
