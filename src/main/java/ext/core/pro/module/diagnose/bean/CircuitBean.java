package ext.core.pro.module.diagnose.bean;

import java.io.Serializable;

/** One circuit diagram entry: its title and the page that shows it. */
public class CircuitBean implements Serializable {
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
}
