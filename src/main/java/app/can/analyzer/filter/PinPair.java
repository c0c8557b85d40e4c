package app.can.analyzer.filter;

/**
 * Pin pairs of channel one (CAN H-CAN L); PIN_1 is the single wire of SWCAN and is not offered in
 * the pair picker.
 */
public enum PinPair {
    PIN_1_9,
    PIN_3_11,
    PIN_6_14,
    PIN_12_15,
    PIN_1
}
