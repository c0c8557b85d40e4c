/*
 * Extends BaseModel with a TerminalVersionData payload in data, which stays null until setData is
 * called.
 */
package app.gwm.model;

public class TerminalVersionResponse extends BaseModel {
   private TerminalVersionData data;

    public TerminalVersionData getData() {
        return data;
    }

    public void setData(TerminalVersionData data) {
        this.data = data;
    }
}
