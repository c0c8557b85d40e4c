package app.can.analyzer.filter;

/**
 * State of a channel's terminal resistor; option position 1 is PROHIBIT.
 */
public enum EnableState {
    ENABLE,
    PROHIBIT
}
