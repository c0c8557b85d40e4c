package app.module.upgrade.model;

/**
 * One entry of an incremental software package's file list: its name and its isDirectory flag
 * as the list gives it.
 */
public class IncreSoftFile {
    public String name;
    public String isDirectory;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIsDirectory() { return isDirectory; }
    public void setIsDirectory(String isDirectory) { this.isDirectory = isDirectory; }

    @Override
    public String toString() {
        return "IncreSoftFile{name=" + name + ", isDirectory=" + isDirectory + "}";
    }
}
