package app.can.analyzer.filter;

/**
 * Identifier type of a CAN frame: STANDARD (11 bit) or EXTEND (29 bit). Pickers use position 0 for
 * standard and 1 for extended.
 */
public enum CanSamplingType {
    STANDARD,
    EXTEND
}
