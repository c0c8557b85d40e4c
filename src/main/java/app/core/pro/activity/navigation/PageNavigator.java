package app.core.pro.activity.navigation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config.PageController;

/**
 * The left-hand menu of the two-pane screens (settings, help, ADAS): the page shown on the right
 * tells which menu item it belongs to, and the menus registered here (under a key, usually their
 * class name) light that item up. An item id of -1 means none.
 */
public class PageNavigator implements PageController {

    private static final PageNavigator INSTANCE = new PageNavigator();

    private final Map<String, PageChangeListener> pageListeners = new LinkedHashMap<>();
    private final Map<String, OnItemSelectedListener> itemListeners = new LinkedHashMap<>();
    private int currentItem = -1;

    public static PageNavigator getInstance() {
        return INSTANCE;
    }

    public static PageController getPageController() {
        return INSTANCE;
    }

    public synchronized void addPageListener(PageChangeListener listener, String key) {
        pageListeners.put(key, listener);
    }

    public synchronized void removePageListener(String key) {
        pageListeners.remove(key);
    }

    public synchronized void addListener(OnItemSelectedListener listener, String key) {
        itemListeners.put(key, listener);
    }

    /** A menu under key: it lights up the item of each page shown. */
    public void register(final PageController menu, String key) {
        addListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int cellId) {
                menu.setSelectedItem(cellId);
            }
        }, key);
    }

    public synchronized void removeListener(String key) {
        itemListeners.remove(key);
    }

    public synchronized int getCurrentItem() {
        return currentItem;
    }

    /** The right pane now shows the page of this menu item: every listener is told. */
    @Override
    public void setSelectedItem(int itemId) {
        List<PageChangeListener> pages;
        List<OnItemSelectedListener> items;
        synchronized (this) {
            currentItem = itemId;
            pages = new ArrayList<>(pageListeners.values());
            items = new ArrayList<>(itemListeners.values());
        }
        for (PageChangeListener l : pages) {
            l.onPageChanged(itemId);
        }
        for (OnItemSelectedListener l : items) {
            l.onItemSelected(itemId);
        }
    }

    @Override
    public void clearSelectedItem() {
        setSelectedItem(-1);
    }

    /** Tells the listeners the current item again (e.g. after a menu was rebuilt). */
    public void refreshPage() {
        setSelectedItem(getCurrentItem());
    }

    public void resetSelection() {
        clearSelectedItem();
    }

    public void navigate(int itemId) {
        setSelectedItem(itemId);
    }

    public void navigateTo(int itemId) {
        setSelectedItem(itemId);
    }

    public void navigateToPage(int itemId) {
        setSelectedItem(itemId);
    }

    public void selectItem(int itemId) {
        setSelectedItem(itemId);
    }

    public void setSelectItem(int itemId) {
        setSelectedItem(itemId);
    }

    public void selectPage(int itemId) {
        setSelectedItem(itemId);
    }

    public void setCurrentItem(int itemId) {
        setSelectedItem(itemId);
    }

    public void setCurrentPage(int itemId) {
        setSelectedItem(itemId);
    }

    public void setPageTag(int itemId) {
        setSelectedItem(itemId);
    }

    public void onPageShown(int itemId) {
        setSelectedItem(itemId);
    }
}
