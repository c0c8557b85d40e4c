package app.adas.model;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.List;

/**
 * Fields are public, so callers may bypass the getters. items may be null.
 */
public class SoftPackageList {
    public List<SoftPackage> items;

    public List<SoftPackage> getItems() {
        return this.items;
    }

    /**
     * Natural order sorts packages by number of children, largest first.
     */
    public static class SoftPackage implements Comparable<SoftPackage> {
        public List<SoftPackageItem> children;
        public String id;
        public String name;
        public String version;

        /**
         * Only value has a setter. id and name can still be written directly because they are
         * public.
         */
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

        /**
         * Example: a has 3 children and b has 5. a.compareTo(b) returns 5 - 3 = 2, so b sorts
         * before a.
         */
        @Override
        public int compareTo(SoftPackage softPackage) {
            // If either side has null children, the pair compares as equal.
            if (softPackage.getChildren() == null || getChildren() == null) {
                return 0;
            }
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
        public List<BasicFaultCodeBean> faultCodeList;

        public List<BasicFaultCodeBean> getFaultCodeList() {
            return this.faultCodeList;
        }
    }
}
