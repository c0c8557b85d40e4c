/*
 * Holds one titled sensing value and renders it as a bold-title HTML line.
 */
package e.h.x.a.i0.report;

import app.api.SerializableBean;

public class SensingItem extends SerializableBean {
    private String title;
    private String value;
    private boolean isCustomize;

    /**
     * Yields <b>title</b> value<br>. A null title or value is appended as the text null, and
     * isCustomize plays no part.
     */
    public String getHtmlText() {
        StringBuilder builder = new StringBuilder();
        builder.append("<b>").append(title).append("</b> ").append(value).append("<br>");
        return builder.toString();
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isCustomize() {
        return isCustomize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCustomize(boolean customize) {
        isCustomize = customize;
    }

}
