/*
 * Decodes hex-encoded environmental-protection responses into freeze-frame, readiness and emission
 * model objects. Each parse method converts the hex text to bytes, checks a leading tag byte (2
 * for freeze data, 5 for readiness, 3 for emission), then moves a cursor forward through the
 * fields. Text fields are a two-byte unsigned big-endian length followed by the bytes, read with
 * readShort and readString and decoded with a charset chosen from the default locale's country.
 * Counts and flags are single bytes read with readByte. The helpers return 0 or null for reads
 * outside the array, so a truncated response gives empty fields rather than index errors.
 */
package app.diagnose.session;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_CommonData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.adas.model.EnvEmissionData;
import app.adas.model.EnvFreezeData;
import app.adas.model.EnvReadinessData;
import app.lang.CharsetUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * EnvProtectionParser
 */
public class EnvProtectionParser {
    /**
     * Copies len - 1 bytes from startPos, so the last byte counted by the length prefix is never
     * part of the text. The bound check requires startPos + len - 1 <= data.length: with a 10-byte
     * array and len 6, startPos 4 copies indexes 4 to 8, while startPos 6 fails because 6 > 10 -
     * 5. Arrays shorter than 3 bytes, len below 1, or a charset the platform rejects all give
     * null.
     */
    public static String readString(final byte[] data, int startPos, int len) {
        if (data == null || data.length < 3) {
            return null;
        }

        if (len < 1 || startPos < 0 || startPos > data.length - (len - 1)) {
            return null;
        }

        byte[] tmp = new byte[len - 1];
        System.arraycopy(data, startPos, tmp, 0, tmp.length);

        String result = null;
        try {
            result = new String(tmp, getCharset());
        } catch (Exception e) {
            // unknown charset
        }

        return result;
    }

    /**
     * Returns the signed byte value, so bytes 0x80 to 0xFF come back negative. When such a value
     * is used as a count, the parse loops run zero times. Null or out-of-range input gives 0.
     */
    public static int readByte(final byte[] data, int pos) {
        if (data == null || pos < 0 || pos >= data.length) {
            return 0;
        }
        return (int) data[pos];
    }

    /**
     * Needs bytes at pos and pos + 1; for example, 0x01 0x02 gives 258. Returns 0 when fewer than
     * two bytes remain.
     */
    public static int readShort(final byte[] data, int pos) {
        if (data == null || pos < 0 || pos >= data.length - 1) {
            return 0;
        }
        // unsigned big-endian length
        int memLen = (data[pos] & 0xFF) << 8 | (data[pos + 1] & 0xFF);

        return memLen;
    }

    /**
     * Depends on Locale.getDefault(), so the same bytes can decode differently if the device
     * locale changes.
     */
    public static String getCharset() {
        return CharsetUtil.getCharsetByCountry(Locale.getDefault().getCountry());
    }

    /**
     * Expects a non-null responseData. Unlike the other two parsers, it returns null for a wrong
     * tag instead of an empty object.
     */
    public static EnvFreezeData parseFreezeData(EP_CommonData responseData) {
        byte[] data = ByteHexHelper.hexStringToBytes(responseData.getHexData());
        if (2 != readByte(data, 0)) {
            return null;
        } else {
            EnvFreezeData freezeData = new EnvFreezeData();
            ArrayList<AbbreviationBean> abbreviationList = new ArrayList<AbbreviationBean>();
            ArrayList<EP_FreezeBean> faultCodeInfoList = new ArrayList<EP_FreezeBean>();

            // The lists are attached before they are filled, so the returned object holds every
            // bean added below.
            freezeData.setAbbreviationList(abbreviationList);
            freezeData.setFaultCodeInfoList(faultCodeInfoList);

            int curPos = 1;

            // ProtocalType info
            int len = readShort(data, curPos);
            // The cursor moves past the two length bytes even when readShort returned 0 at the end
            // of the data. A zero length then makes readString return null and adds nothing to the
            // cursor.
            curPos += 2;

            freezeData.setProtocalType(readString(data, curPos, len));
            curPos += len;

            // vin info
            len = readShort(data, curPos);
            curPos += 2;
            freezeData.setVin(readString(data, curPos, len));
            curPos += len;

            // amount of abbreviation info
            int acount = readByte(data, curPos);
            curPos += 1;

            // abbreviations list
            for (int i = 0; i < acount; i++) {
                // Each entry is three length-prefixed strings in fixed order: abbreviation, name,
                // value.
                AbbreviationBean bean = new AbbreviationBean();

                len = readShort(data, curPos);
                curPos += 2;
                bean.setAbbreviation(readString(data, curPos, len));
                curPos += len;

                len = readShort(data, curPos);
                curPos += 2;
                bean.setName(readString(data, curPos, len));
                curPos += len;

                len = readShort(data, curPos);
                curPos += 2;
                bean.setValue(readString(data, curPos, len));
                curPos += len;

                abbreviationList.add(bean);
            }

            // MIL lamp status
            len = readShort(data, curPos);
            curPos += 2;
            freezeData.setMilLampStatus(readString(data, curPos, len));
            curPos += len;

            // amount of freeze frame info
            int fcount = readByte(data, curPos);
            curPos += 1;

            // freeze frames list
            for (int i = 0; i < fcount; i++) {
                // Each freeze frame is four length-prefixed strings: system id, title, context and
                // status. The emission parser reads the same layout.
                EP_FreezeBean bean = new EP_FreezeBean();

                len = readShort(data, curPos);
                curPos += 2;
                bean.setSysID(readString(data, curPos, len));
                curPos += len;

                len = readShort(data, curPos);
                curPos += 2;
                bean.setTitle(readString(data, curPos, len));
                curPos += len;

                len = readShort(data, curPos);
                curPos += 2;
                bean.setContext(readString(data, curPos, len));
                curPos += len;

                len = readShort(data, curPos);
                curPos += 2;
                bean.setStatus(readString(data, curPos, len));
                curPos += len;

                faultCodeInfoList.add(bean);
            }

            //Speed
            len = readShort(data, curPos);
            curPos += 2;
            // Speed is the last field, so the cursor is not moved past it.
            String speed = readString(data, curPos, len);
            freezeData.setSpeed(speed);

            return freezeData;
        }
    }

    /**
     * Always returns an object. A null response or a first byte other than 5 leaves its fields
     * unset.
     */
    public static EnvReadinessData parseReadinessStatus(EP_CommonData responseData) {
        EnvReadinessData readinessData = new EnvReadinessData();

        if (responseData == null) {
            return readinessData;
        }

        byte[] data = ByteHexHelper.hexStringToBytes(responseData.getHexData());
        if (5 != readByte(data, 0)) {
            return readinessData;
        }

        int curPos = 1;
        // Four single signed bytes follow the tag at positions 1 to 4, with no length prefixes;
        // missing bytes read as 0.
        readinessData.setStillReadStatus(readByte(data, curPos));
        curPos += 1;
        readinessData.setStillActualStatus(readByte(data, curPos));
        curPos += 1;
        readinessData.setIgnitionReadStatus(readByte(data, curPos));
        curPos += 1;
        readinessData.setIgnitionActualStatus(readByte(data, curPos));

        return readinessData;
    }

    public static EnvEmissionData parseEmissionStatus(EP_CommonData responseData) {
        EnvEmissionData emissionData = new EnvEmissionData();

        if (responseData == null) {
            return emissionData;
        }

        byte[] data = ByteHexHelper.hexStringToBytes(responseData.getHexData());
        // Any tag other than 3 returns the empty object created above.
        if (3 != readByte(data, 0)) {
            return emissionData;
        }

        int curPos = 1;
        int tmpSize = 0;

        // Six length-prefixed strings come first: protocol type, VIN, the three IM fields and MIL
        // lamp status. A one-byte count follows them.
        ArrayList<EP_FreezeBean> frames = new ArrayList<EP_FreezeBean>();
        // ProtocalType
        tmpSize = readShort(data, curPos);
        curPos += 2;
        emissionData.setProtocalType(readString(data, curPos, tmpSize));
        curPos += tmpSize;

        // VIN info
        tmpSize = readShort(data, curPos);
        curPos += 2;
        emissionData.setVin(readString(data, curPos, tmpSize));
        curPos += tmpSize;

        // IM_Supported
        tmpSize = readShort(data, curPos);
        curPos += 2;
        emissionData.setImSupported(readString(data, curPos, tmpSize));
        curPos += tmpSize;

        // IM_Readied
        tmpSize = readShort(data, curPos);
        curPos += 2;
        emissionData.setImReadied(readString(data, curPos, tmpSize));
        curPos += tmpSize;

        // IM_Result
        tmpSize = readShort(data, curPos);
        curPos += 2;
        emissionData.setImResult(readString(data, curPos, tmpSize));
        curPos += tmpSize;

        // MIL lamp status
        tmpSize = readShort(data, curPos);
        curPos += 2;
        emissionData.setMilLampStatus(readString(data, curPos, tmpSize));
        curPos += tmpSize;

        // amount of infos list
        int count = readByte(data, curPos);
        // The count is stored as read, so a byte above 0x7F sets a negative fault count while the
        // loop below adds no frames.
        emissionData.setFaultCount(count);
        curPos += 1;

        for (int i = 0; i < count; i++) {
            EP_FreezeBean freezeBean = new EP_FreezeBean();
            // sysID
            tmpSize = readShort(data, curPos);
            curPos += 2;
            freezeBean.setSysID(readString(data, curPos, tmpSize));
            curPos += tmpSize;

            // title
            tmpSize = readShort(data, curPos);
            curPos += 2;
            freezeBean.setTitle(readString(data, curPos, tmpSize));
            curPos += tmpSize;

            // context
            tmpSize = readShort(data, curPos);
            curPos += 2;
            freezeBean.setContext(readString(data, curPos, tmpSize));
            curPos += tmpSize;

            // status
            tmpSize = readShort(data, curPos);
            curPos += 2;
            freezeBean.setStatus(readString(data, curPos, tmpSize));
            curPos += tmpSize;

            frames.add(freezeBean);
        }

        // The list is attached after the loop, so it is always set, and it is empty when the count
        // is zero or negative.
        emissionData.setFaultCodeInfoList(frames);

        return emissionData;
    }
}
