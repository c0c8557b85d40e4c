/*
 * Holds one terminalVersion string with a getter and setter; TerminalVersionResponse carries it as
 * its data payload.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class TerminalVersionData extends SerializableBean {
    private String terminalVersion;

    public String getTerminalVersion() {
        return terminalVersion;
    }

    public void setTerminalVersion(String terminalVersion) {
        this.terminalVersion = terminalVersion;
    }
}
