package app.suite.pro.ui.datastream.graph;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The sample (standard value) file that the data stream pages compare live or replayed values
 * with, and the page that wants to hear when it changes. getMaxMinText looks an item up by id;
 * getLimit then answers the range of that last item looked up.
 */
public class SampleDataManager {

    public interface Listener {
        void onSampleDataReceived(ArrayList<BasicSampleDataStreamBean> list);
    }

    private static SampleDataManager instance;

    private ArrayList<BasicSampleDataStreamBean> sampleData;
    private Listener listener;
    private BasicSampleDataStreamBean current;
    private final DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    public static synchronized SampleDataManager getInstance() {
        if (instance == null) {
            instance = new SampleDataManager();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ArrayList<BasicSampleDataStreamBean> getSampleData() {
        return sampleData;
    }

    /** Loads another sample file (null unloads it) and tells the listening page. */
    public void setSampleData(ArrayList<BasicSampleDataStreamBean> list) {
        sampleData = list;
        current = null;
        if (listener != null) {
            listener.onSampleDataReceived(list);
        }
    }

    /** The sample of the item with this id, or null. */
    public BasicSampleDataStreamBean findSample(String id) {
        if (sampleData == null || id == null) {
            return null;
        }
        for (BasicSampleDataStreamBean sample : sampleData) {
            if (id.equals(sample.getId())) {
                return sample;
            }
        }
        return null;
    }

    /** The item's standard range as "least - maximal", e.g. "0.5 - 14.25"; "" when the sample holds no such item. */
    public String getMaxMinText(String id) {
        current = findSample(id);
        if (current == null) {
            return "";
        }
        return format.format(current.getDbLeastValue()) + " - " + format.format(current.getDbMaximalValue());
    }

    /** The least (min true) or maximal value of the item last looked up; NaN when there is none. */
    public double getLimit(boolean min) {
        if (current == null) {
            return Double.NaN;
        }
        return min ? current.getDbLeastValue() : current.getDbMaximalValue();
    }
}
