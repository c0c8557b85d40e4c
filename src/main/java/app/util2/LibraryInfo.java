package app.util2;

/**
 * Where the vehicle library of a software lies, relative to the app's root.
 */
public class LibraryInfo {
    private String lib_path;

    public String getLib_path() {
        return lib_path;
    }

    public void setLib_path(String lib_path) {
        this.lib_path = lib_path;
    }
}
