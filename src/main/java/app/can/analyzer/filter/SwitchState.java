/*
 * Two states of a channel switch: open or closed.
 */
package app.can.analyzer.filter;

public enum SwitchState {

    OPEN,
    CLOSE;

    SwitchState() {
    }
}
