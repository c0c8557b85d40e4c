package app.can.analyzer.filter;

/**
 * How a channel takes part on the bus: NORMAL also sends, READ_ONLY only listens (the connect
 * command carries 04 for it). Options list the modes in this order.
 */
public enum AcquisitionMode {
    NORMAL,
    READ_ONLY
}
