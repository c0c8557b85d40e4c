package app.diag.bind.util;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits the I/M readiness data of a report into the summary tiles (DTC count "1", MIL "2",
 * voltage "18", protocol "19") and the monitor rows, and gives each monitor row its texts.
 */
public class ImReadinessUtils {
    public static final List<String> READINESS_NUMBERS = Arrays.asList("1", "2", "18", "19");

    public static List<BasicAITHDIMData> getReadinessItems(List<BasicAITHDIMData> items) {
        return select(items, true);
    }

    public static List<BasicAITHDIMData> getMonitorItems(List<BasicAITHDIMData> items) {
        return select(items, false);
    }

    /** The monitor rows that have a name, in their order. */
    public static List<BasicAITHDIMData> convertToMonitorList(Context context, List<BasicAITHDIMData> items) {
        List<BasicAITHDIMData> monitors = new ArrayList<>();
        for (BasicAITHDIMData item : items) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                monitors.add(item);
            }
        }
        return monitors;
    }

    public static String getItemName(Context context, BasicAITHDIMData item) {
        return item.getTitle();
    }

    public static String getItemValue(Context context, BasicAITHDIMData item) {
        return TextUtils.isEmpty(item.getValue()) ? "--" : item.getValue();
    }

    /** Readiness of a monitor: value 0 is complete, 1 incomplete, anything else not supported. */
    public static String getItemStatus(Context context, BasicAITHDIMData item) {
        String value = item.getValue() == null ? "" : item.getValue().trim();
        if ("0".equals(value)) {
            return context.getString(R.string.im_status_complete);
        }
        if ("1".equals(value)) {
            return context.getString(R.string.im_status_incomplete);
        }
        return context.getString(R.string.im_status_not_supported);
    }

    private static List<BasicAITHDIMData> select(List<BasicAITHDIMData> items, boolean readiness) {
        List<BasicAITHDIMData> selected = new ArrayList<>();
        if (items == null) {
            return selected;
        }
        for (BasicAITHDIMData item : items) {
            if (READINESS_NUMBERS.contains(item.getCurrNo()) == readiness) {
                selected.add(item);
            }
        }
        return selected;
    }
}
