/*
 * Extends BaseModel with one AbmRebackData field named data, which stays null until setData is
 * called.
 */
package app.gwm.model;

public class AbmRebackDataResponse extends BaseModel {
    private AbmRebackData data;

    public AbmRebackData getData() {
        return data;
    }

    public void setData(AbmRebackData data) {
        this.data = data;
    }
}
