/*
 * Holds a titled list of groups with a code and version, where each group gives a name, label,
 * index and total. Fields are public, so callers can read and write them directly or through the
 * accessors with the same effect.
 */
package app.adas.model;

import java.util.List;

public class GroupList {
    /**
     * getGroups returns this same list, so changes made through it show up in the GroupList; the
     * field is null until assigned.
     */
    public List<GroupItem> groups;
    public String title;
    public String code;
    public String version;

    public List<GroupItem> getGroups() {
        return this.groups;
    }

    public String getTitle() {
        return title;
    }
    public String getCode() {
        return code;
    }
    public String getVersion() {
        return version;
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }


    public void setTitle(String title) {
        this.title = title;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so a GroupItem can be created without any GroupList; index and total default
     * to 0 until set.
     */
    public static class GroupItem {
        public String name;
        public int index;
        public int total;
        public String label;
        public String getName() {
            return this.name;
        }

        public int getTotal() {
            return this.total;
        }

        public int getIndex() {
            return this.index;
        }
        public String getLabel() {
            return this.label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setIndex(int index) {
            this.index = index;
        }
        public void setLabel(String label) {
            this.label = label;
        }
    }
}
