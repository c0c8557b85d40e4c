package app.util2;

/** One choice of an icon list: its picture, its name and the code it stands for (e.g. an area code). */
public class CarIconItem {
    public final int iconRes;
    public final int nameRes;
    public final String code;

    public CarIconItem(int iconRes, int nameRes, String code) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.code = code;
    }
}
