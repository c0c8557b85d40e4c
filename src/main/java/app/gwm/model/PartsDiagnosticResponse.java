/*
 * Extends BaseModel with a List of PartsDiagnosticItem in data; setData stores the given list
 * itself.
 */
package app.gwm.model;

import java.util.List;

public class PartsDiagnosticResponse extends BaseModel {
    private List<PartsDiagnosticItem> data;

    public List<PartsDiagnosticItem> getData() {
        return data;
    }

    public void setData(List<PartsDiagnosticItem> data) {
        this.data = data;
    }
}
