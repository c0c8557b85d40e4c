/*
 * A Serializable holder of a section title, an int count and a list of sub-entries, with plain
 * getters and setters; the fixed serialVersionUID keeps serialized instances readable while the
 * fields stay the same.
 */
package diag.history.report;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionInfo implements Serializable {

    private static final long serialVersionUID = 3884373240591277260L;

    private String title;

    private int numbers;

    private ArrayList<String> sublist;

    public int getNumbers() {
        return numbers;
    }

    public ArrayList<String> getSublist() {
        return sublist;
    }
    public String getTitle() {
        return title;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public void setSublist(ArrayList<String> sublist) {
        this.sublist = sublist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
