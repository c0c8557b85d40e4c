package app.can.analyzer.filter;

/**
 * CAN bus protocols. Option lists offering only two protocols rely on CAN_20 and CAN_FD coming
 * first.
 */
public enum CanProtocol {
    CAN_20,
    CAN_FD,
    CAN_SW
}
