/*
 * Plain data holders for an ECU flash list. Each ECUFlashInfo carries an ECU name, a version, a
 * bChilck flag and its own list of ECUFlshFileInfo entries, and each entry holds a file name,
 * content and version. The getters return the stored fields themselves, so every caller shares the
 * same list object.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicECUFlashShowBean {


    public static class ECUFlashInfo {
        public ArrayList<ECUFlshFileInfo> arrEcuFile;
        public String ecuName;
        public String version;
        public boolean bChilck;

        public ArrayList<ECUFlshFileInfo> getArrEcuFile() {
            return arrEcuFile;
        }
        public String getEcuName() {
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
        /** The file's text: for a whole package, the task code of its upgrade. */
        public String fileContent;
        public String fileVersion;

    }
}
