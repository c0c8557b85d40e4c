package app.can.analyzer.filter;

/**
 * Nominal CAN baud rates, in the order the option lists show them (fastest first).
 */
public enum BaudRate {
    M1,
    K800,
    K500,
    K250,
    K125,
    K100,
    K96,
    K62_5,
    K50,
    K33_3,
    K25
}
