/*
 * Maps numeric data-stream item ids to a string resource label and a display unit. createItems
 * builds the item table, and getItems caches it in the static items field. getLabel and getUnit
 * both go through getItems, so the first lookup builds the table. Both lookups scan the list in
 * order and take the first item whose id matches, returning an empty string when none does.
 */
package app.diagnose.session;

import android.content.Context;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data stream config
 */
public class DataStreamConfig {
    /**
     * Filled lazily. getItems rebuilds it when it is null or empty, so clearing the list forces a
     * fresh table on the next lookup.
     */
    public static List<DataStreamItem> items;

    /**
     * The Context is needed only to resolve the label resource. Labels can repeat across ids: id
     * 0x2003 resolves the same temperature string as id 0x01.
     */
    public static String getLabel(Context context, int id) {
        DataStreamItem item = null;
        for (DataStreamItem tmp : DataStreamConfig.getItems()) {
            if (tmp.getId() == id) {
                item = tmp;
                break;
            }
        }

        return item == null ? "" : context.getString(item.getLabelResId());
    }

    /**
     * Returns the shared list itself, so a caller that adds or removes items changes what every
     * later lookup sees.
     */
    public static List<DataStreamItem> getItems() {
        if (items == null || items.isEmpty()) {
            items = createItems();
        }
        return items;
    }

    /**
     * Units are plain text. For example, getUnit(0x1008) returns "mV", while an item with no unit,
     * such as 0x11, returns an empty string exactly as an unknown id does.
     */
    public static String getUnit(int id) {
        DataStreamItem item = null;
        for (DataStreamItem tmp : DataStreamConfig.getItems()) {
            if (tmp.getId() == id) {
                item = tmp;
                break;
            }
        }

        return item == null ? "" : item.getUnit();
    }

    /**
     * Builds a new list on every call. Ids are unique in the table but labels are not: 0x07 and
     * 0x08 share one label with units "KwH" and "%", and 0x09/0x1004 and 0x10/0x1006 reuse the max
     * and min voltage labels. Ids jump from 0x09 to 0x10, so 0x0A to 0x0F match nothing.
     */
    public static List<DataStreamItem> createItems() {
        List<DataStreamItem> items = new ArrayList<DataStreamItem>();
        items.add(new DataStreamItem(0x01, R.string.temperature, "℃"));
        items.add(new DataStreamItem(0x02, R.string.total_voltage, "V"));
        items.add(new DataStreamItem(0x03, R.string.soc, "%"));
        items.add(new DataStreamItem(0x04, R.string.total_capacity, "Ah"));
        items.add(new DataStreamItem(0x05, R.string.total_electric_current, "A"));
        items.add(new DataStreamItem(0x06, R.string.soh, "%"));
        items.add(new DataStreamItem(0x07, R.string.soe, "KwH"));
        items.add(new DataStreamItem(0x08, R.string.soe, "%"));
        items.add(new DataStreamItem(0x09, R.string.max_vol, "V"));

        items.add(new DataStreamItem(0x10, R.string.mini_vol, "V"));

        items.add(new DataStreamItem(0x11, R.string.total_group_num, ""));

        items.add(new DataStreamItem(0x12, R.string.total_single_num, ""));

        items.add(new DataStreamItem(0x1000, R.string.maximus_temperature, "℃"));
        items.add(new DataStreamItem(0x1001, R.string.maximus_temperature_num, ""));
        items.add(new DataStreamItem(0x1002, R.string.minimum_temperature, "℃"));
        items.add(new DataStreamItem(0x1003, R.string.minimum_temperature_num, ""));
        items.add(new DataStreamItem(0x1004, R.string.max_vol, "V"));
        items.add(new DataStreamItem(0x1005, R.string.maximus_voltage_num, ""));
        items.add(new DataStreamItem(0x1006, R.string.mini_vol, "V"));

        items.add(new DataStreamItem(0x1007, R.string.minimus_voltage_num, ""));
        items.add(new DataStreamItem(0x1008, R.string.vol_diff, "mV"));


        items.add(new DataStreamItem(0x2000, R.string.voltage, "V"));
        items.add(new DataStreamItem(0x2001, R.string.electric_current, "A"));
        items.add(new DataStreamItem(0x2002, R.string.internal_resistance, "Ω"));
        items.add(new DataStreamItem(0x2003, R.string.temperature, "℃"));
        items.add(new DataStreamItem(0x2004, R.string.soc, "%"));

        return items;
    }
}
