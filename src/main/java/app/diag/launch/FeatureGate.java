/*
 * Passes the application context to AppUtils.isSpecialBrand and returns its answer.
 */
package app.diag.launch;

import com.renvenix.x431pro.activity.GDApplication;

import app.util2.AppUtils;

/**
 * 对应用上下文做品牌判断。
 */
public class FeatureGate {

    public static boolean isEnabled(){
        return AppUtils.isSpecialBrand(GDApplication.getAppContext());
    }
}
