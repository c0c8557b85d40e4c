/*
 * Converts between a report's systems with their fault codes and SoftPackage trees, where each
 * package stands for one system and each SoftPackageItem for one fault code. fromSystems builds
 * the packages, and toSystems turns packages back into BasicSystemStatusBean objects. The round
 * trip is not exact: an empty system id comes back as the system name, the package version is
 * dropped, and a null fault-code list comes back empty. SoftPackage orders packages by child
 * count, and Entry holds a fault-code list on its own.
 */
package app.adas.model;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import java.util.ArrayList;
import java.util.List;

public class SoftPackageList {
    /**
     * Public and returned as the same list by getItems, so callers can change the list the
     * SoftPackageList holds.
     */
    public List<SoftPackage> items;

    public List<SoftPackage> getItems() {
        return this.items;
    }

    /**
     * A report's systems in the form the report merge reads (DiagnoseReport.getDataStrJson): one
     * package per system (id: the system's id, else its name), its fault codes as children (id:
     * the code, name: its description, value: its status); a system without codes has none.
     */
    public static SoftPackageList fromSystems(List<BasicSystemStatusBean> systems) {
        // A null systems list throws NullPointerException at the loop, and a null element throws
        // at its first getter.
        SoftPackageList list = new SoftPackageList();
        list.items = new ArrayList<SoftPackage>();
        for (BasicSystemStatusBean system : systems) {
            SoftPackage softPackage = new SoftPackage();
            // TextUtils.isEmpty treats both null and the empty string as empty, so, for example, a
            // system with id null and name ABS gets id ABS.
            softPackage.setId(TextUtils.isEmpty(system.getSystemID()) ? system.getSystemName() : system.getSystemID());
            softPackage.setName(system.getSystemName());
            // Version is always set to empty text here; toSystems never reads it.
            softPackage.setVersion("");
            softPackage.setChildren(new ArrayList<SoftPackage.SoftPackageItem>());
            // Guards against a null code list; the empty children list set above then stays empty
            // rather than null.
            if (system.getSystemFaultCodeBean() != null) {
                for (BasicFaultCodeBean code : system.getSystemFaultCodeBean()) {
                    SoftPackage.SoftPackageItem item = new SoftPackage.SoftPackageItem();
                    item.id = code.getTitle();
                    item.name = code.getContext();
                    item.setValue(code.getStatus());
                    softPackage.getChildren().add(item);
                }
            }
            list.items.add(softPackage);
        }
        return list;
    }

    /** The systems of merged packages, as a report holds them (the reverse of fromSystems). */
    public static ArrayList<BasicSystemStatusBean> toSystems(List<SoftPackage> packages) {
        ArrayList<BasicSystemStatusBean> systems = new ArrayList<BasicSystemStatusBean>();
        for (SoftPackage softPackage : packages) {
            BasicSystemStatusBean system = new BasicSystemStatusBean();
            system.setSystemID(softPackage.getId());
            system.setSystemName(softPackage.getName());
            ArrayList<BasicFaultCodeBean> codes = new ArrayList<BasicFaultCodeBean>();
            // A package whose children are null gives a system with an empty code list rather than
            // null.
            if (softPackage.getChildren() != null) {
                for (SoftPackage.SoftPackageItem item : softPackage.getChildren()) {
                    BasicFaultCodeBean code = new BasicFaultCodeBean();
                    code.setTitle(item.getId());
                    code.setContext(item.getName());
                    code.setStatus(item.getValue());
                    codes.add(code);
                }
            }
            system.setSystemFaultCodeBean(codes);
            systems.add(system);
        }
        return systems;
    }

    public static class SoftPackage implements Comparable<SoftPackage> {
        public List<SoftPackageItem> children;
        public String id;
        public String name;
        public String version;

        public static class SoftPackageItem {
            public String id;
            public String name;
            public String value;

            public String getName() {
                return this.name;
            }

            public String getValue() {
                return this.value;
            }

            public String getId() {
                return this.id;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        @Override
        public int compareTo(SoftPackage softPackage) {
            // If either side has null children, the two compare as equal.
            if (softPackage.getChildren() == null || getChildren() == null) {
                return 0;
            }
            // Subtracting in this order sorts by descending child count. This package with 5
            // children against one with 2 gives 2 - 5 = -3, so this package comes first.
            return softPackage.getChildren().size() - getChildren().size();
        }

        public List<SoftPackageItem> getChildren() {
            return this.children;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getVersion() {
            return this.version;
        }

        public void setChildren(List<SoftPackageItem> children) {
            this.children = children;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /** A system of a scanned package with the fault codes read from it (null when none were read). */
    public static class Entry {
        /**
         * Public field with no setter, written directly; getFaultCodeList returns this same list.
         */
        public List<BasicFaultCodeBean> faultCodeList;

        public List<BasicFaultCodeBean> getFaultCodeList() {
            return this.faultCodeList;
        }
    }
}
