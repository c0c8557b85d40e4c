package app.can.analyzer.filter;

/**
 * OBD connector pins a CAN line can be put on, in the order the pin pickers show them.
 */
public enum PinNumber {
    PIN_1,
    PIN_2,
    PIN_3,
    PIN_6,
    PIN_7,
    PIN_8,
    PIN_9,
    PIN_10,
    PIN_11,
    PIN_12,
    PIN_13,
    PIN_14,
    PIN_15
}
