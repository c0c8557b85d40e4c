package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicECUFlashShowBean {


    public static class ECUFlashInfo {
        public ArrayList arrEcuFile;
        public boolean ecuName;
        public String version;
        public boolean bChilck;

        public ArrayList getArrEcuFile() {
            return arrEcuFile;
        }
        public boolean getEcuName() {
            return ecuName;
        }
        public String getVersion() {
            return version;
        }
        public boolean isbChilck() {
            return bChilck;
        }
    }

    public static class ECUFlshFileInfo {
        public String fileName;

    }
}
