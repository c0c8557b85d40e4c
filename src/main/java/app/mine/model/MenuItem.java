package app.mine.model;

import android.view.View;

/**
 * One entry of a left-hand menu: the id that the page's click handler switches on, its texts
 * (string resources, or a ready summary), its icon (a drawable, or a theme attribute naming one)
 * and whether it is shown and selected. Built with MenuItemBuilder.
 */
public class MenuItem {
    public int itemId;
    public int titleRes;
    public int subtitleRes;
    public String summary;
    public int drawableRes;
    public int drawableAttr;
    /** A colour laid over the icon (0 for none), e.g. white on the white style. */
    public int drawableAttrValue;
    public boolean selected;
    public int visibility = View.VISIBLE;

    public int getItemId() {
        return itemId;
    }

    public int getTitle() {
        return titleRes;
    }

    public int getSubtitle() {
        return subtitleRes;
    }

    public String getSummary() {
        return summary;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getDrawableAttr() {
        return drawableAttr;
    }

    public int getDrawableAttrValue() {
        return drawableAttrValue;
    }

    public void setDrawableAttrValue(int drawableAttrValue) {
        this.drawableAttrValue = drawableAttrValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public static class MenuItemBuilder {
        public final MenuItem item = new MenuItem();

        public MenuItemBuilder id(int id) {
            item.itemId = id;
            return this;
        }

        public MenuItemBuilder setItemId(int id) {
            return id(id);
        }

        public MenuItemBuilder title(int resId) {
            item.titleRes = resId;
            return this;
        }

        public MenuItemBuilder setTitleRes(int resId) {
            return title(resId);
        }

        public MenuItemBuilder subtitle(int resId) {
            item.subtitleRes = resId;
            return this;
        }

        public MenuItemBuilder summary(String summary) {
            item.summary = summary;
            return this;
        }

        public MenuItemBuilder drawableRes(int resId) {
            item.drawableRes = resId;
            return this;
        }

        public MenuItemBuilder drawableAttr(int attr) {
            item.drawableAttr = attr;
            return this;
        }

        public MenuItemBuilder selected(boolean selected) {
            item.selected = selected;
            return this;
        }

        public MenuItemBuilder setVisibility(int visibility) {
            item.visibility = visibility;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
