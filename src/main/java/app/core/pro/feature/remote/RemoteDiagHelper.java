/*
 * Keeps one flag, basicDiagType, in a lazily created shared instance; the field is public, so
 * callers set it directly and read it through isBasicDiagType.
 */
package app.core.pro.feature.remote;

import android.content.Context;

public class RemoteDiagHelper {
    private static RemoteDiagHelper instance;
    public boolean basicDiagType;

    public static synchronized RemoteDiagHelper getInstance(Context arg0) {
        if (instance == null) {
            instance = new RemoteDiagHelper();
        }
        return instance;
    }

    public boolean isBasicDiagType() {
        return basicDiagType;
    }
}
