package app.diagnose.session;

import android.os.Bundle;

import java.util.ArrayList;

/** The arguments of the data stream selection screen: the streams to choose from and whether several may be chosen. */
public class DiagnoseArgs {
    public static final String KEY_DATA_LIST = "DataStreamList";
    public static final String KEY_MULTI = "MultiSelect";

    public static Bundle buildArgs(ArrayList dataList, boolean multi) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA_LIST, dataList);
        args.putBoolean(KEY_MULTI, multi);
        return args;
    }
}
