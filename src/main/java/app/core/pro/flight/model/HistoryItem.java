package app.core.pro.flight.model;

import java.io.File;

/** A saved recorder log on the history page: its file, the title shown and whether it is ticked. */
public class HistoryItem {
    public final File file;
    public final String title;
    public boolean check;

    public HistoryItem(File file, String title) {
        this.file = file;
        this.title = title;
    }

    public File getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
