/*
 * Holds a video entry's name, url and icon strings in public fields; icon can only be set, not
 * read through a getter, and toString prints all three.
 */
package app.video.ui;

public class VideoIcon {
    public String name;
    public String url;
    public String icon;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "VedioIcon{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
