package app.main.diag.module.diagnose.obfcm;

import com.google.gson.annotations.Expose;

import app.core.pro.ui.diagnose.flow.DataFlow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The on-board fuel and energy consumption values (OBFCM) that the diagnosis reads from the
 * vehicle: one item per value, with its name and unit. The OBFCM screen shows them and its report
 * carries them.
 */
public class ObfcmBean extends DataFlow {
    @Expose
    private ArrayList<Item> data = new ArrayList<>();

    public ArrayList<Item> getData() {
        return data;
    }

    public void setData(ArrayList<Item> data) {
        this.data = data;
    }

    /** One value: its name, its value as the vehicle gives it, and its unit. */
    public static class Item implements Serializable {
        @Expose
        private String name;
        @Expose
        private String value;
        @Expose
        private String unit;

        public Item(String name, String value, String unit) {
            this.name = name;
            this.value = value;
            this.unit = unit;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }
}
