package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A VW coding window as the diagnosis sends it: the text to show, the coding bytes, and for each
 * byte the definitions of its bits.
 */
public class BasicVWCodeWindowBean implements Serializable {
    private String content = "";
    private ArrayList<Integer> arrCodeData = new ArrayList<Integer>();
    private ArrayList<ArrayList<BasicBitData>> arrBitData = new ArrayList<ArrayList<BasicBitData>>();

    /**
     * One bit definition: bitAtt 0 is a single bit (bitSn its number, arrFunctionData[0] its
     * mask); otherwise bitSn packs a bit range and arrFunctionData holds the range's values, named
     * by arrFunctionTitle.
     */
    public static class BasicBitData implements Serializable {
        private int bitSn;
        private int bitAtt;
        private ArrayList<Integer> arrFunctionData = new ArrayList<Integer>();
        private ArrayList<String> arrFunctionTitle = new ArrayList<String>();

        public int getBitSn() {
            return bitSn;
        }

        public int getBitAtt() {
            return bitAtt;
        }

        public ArrayList<Integer> getArrFunctionData() {
            return arrFunctionData;
        }

        public ArrayList<String> getArrFunctionTitle() {
            return arrFunctionTitle;
        }
    }

    public String getContent() {
        return content;
    }

    public ArrayList<Integer> getArrCodeData() {
        return arrCodeData;
    }

    public ArrayList<ArrayList<BasicBitData>> getArrBitData() {
        return arrBitData;
    }
}
