package app.producttype;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;

/**
 * Product types beyond the stored serial-number type lists.
 */
public class ProductTypes {
    /** The product type of the car-model products, stored like the other type lists ("" when none). */
    public static String getExtraType() {
        return PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("car_model_product_type", "");
    }
}
