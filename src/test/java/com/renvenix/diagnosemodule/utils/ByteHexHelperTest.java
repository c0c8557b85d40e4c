/*
 * Checks the hex helpers that build command frames and convert between texts: a decimal sequence
 * number as one hex byte, the four-digit length of sequence plus command, the XOR check byte over
 * all fields, hex and binary texts, and bytes read as unsigned.
 */
package com.renvenix.diagnosemodule.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteHexHelperTest {

    @Test
    public void frameFieldsOfACommand() {
        String seq = ByteHexHelper.intToHexBytes("10");
        assertEquals("0A", seq);
        // Sequence "0A" plus command "2116" is three bytes, so the length is "0003".
        String length = ByteHexHelper.packLength(seq + "2116");
        assertEquals("0003", length);
        // F0 ^ F8 ^ 00 ^ 03 ^ 0A ^ 21 ^ 16 = 0x36
        assertEquals("36", ByteHexHelper.packVerify("F0", "F8", length, seq, "2116", ""));
    }

    @Test
    public void hexAndBinaryTexts() {
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA}, ByteHexHelper.hexStringToBytes("55 aa"));
        assertEquals("55AA", ByteHexHelper.bytesToHexString(new byte[]{0x55, (byte) 0xAA}));
        assertEquals("10100101", ByteHexHelper.hexString2binaryString("A5"));
        assertEquals("00000101", ByteHexHelper.tenToBinaryStr("5"));
        assertEquals(255, ByteHexHelper.byteToInt((byte) 0xFF));
    }
}
