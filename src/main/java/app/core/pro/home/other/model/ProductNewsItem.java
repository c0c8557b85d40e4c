package app.core.pro.home.other.model;

/** One product news entry: its title and the page that shows it. */
public class ProductNewsItem {
    public String name;
    public String url;

    public ProductNewsItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
