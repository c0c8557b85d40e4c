package app.diagnose.session;

/** One stream that DataStreamConfig knows: its id, the string resource of its label and its unit. */
public class DataStreamItem {
    public final int id;
    public final int labelResId;
    public final String unit;

    public DataStreamItem(int id, int labelResId, String unit) {
        this.id = id;
        this.labelResId = labelResId;
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public String getUnit() {
        return unit;
    }
}
