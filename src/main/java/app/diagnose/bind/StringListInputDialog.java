/*
 * List dialog that packs the confirmed strings into one binary command "79" using the context's
 * charset, while clearing sends "79" with a single zero byte.
 */
package app.diagnose.bind;

import android.content.Context;

import app.lang.CharsetUtil;
import app.ui.dialog.ListDialogBase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class StringListInputDialog extends ListDialogBase {
    public final DialogActions outer;

    public StringListInputDialog(DialogActions outer, Context context, String title, ArrayList<String> items) {
        super(context, title, items);
        this.outer = outer;
    }

    @Override
    public void onConfirm(ArrayList<String> list) {
        int listLength = list.size();
        int pbuflen = 0;
        String encode = CharsetUtil.getCharsetName(DiagnoseDataHandler.getContext(this.outer.handler));
        for (int i = 0; i < listLength; i++) {
            try {
                // Each item counts its encoded bytes plus one terminator, and an item whose
                // charset is unsupported counts only the terminator; for example, "ab" and "c"
                // give 3 + 2 = 5.
                pbuflen = pbuflen + list.get(i).getBytes(encode).length + 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                pbuflen++;
            }
        }
        // header: flag, item count, payload length (big-endian), then NUL-terminated items
        byte[] buffer = new byte[pbuflen + 4];
        buffer[0] = 1;
        // The count fits in one byte and the length in two, so values above 255 and 65535 keep
        // only their low bits.
        buffer[1] = (byte) (listLength & 255);
        buffer[2] = (byte) ((pbuflen >> 8) & 255);
        buffer[3] = (byte) (pbuflen & 255);
        int pbufp = 4;
        for (int i = 0; i < listLength; i++) {
            int len = 0;
            // An item that fails to encode writes no bytes and leaves only its terminator,
            // matching the single byte counted for it earlier.
            if (list.get(i) != null) {
                try {
                    byte[] bytes = list.get(i).getBytes(encode);
                    len = bytes.length;
                    System.arraycopy(bytes, 0, buffer, pbufp, len);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // For "ab" and "c", positions 4-5 hold ab, 6 is 0, 7 holds c and 8 is 0, giving a
            // total length of 9.
            buffer[pbufp + len] = 0;
            pbufp += len + 1;
        }
        this.outer.handler.sendCommand("79", buffer);
    }

    @Override
    public void onClear(ArrayList<String> list) {
        this.outer.handler.sendCommand("79", new byte[]{0});
    }
}
