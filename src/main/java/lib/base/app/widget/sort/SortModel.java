package lib.base.app.widget.sort;

/** A name of a sorted list with the letter it is filed under ("A" to "Z", or "#"). */
public class SortModel {
    private String name;
    private String sortLetters;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
