/*
 * Writes unit-conversion settings into static fields of MeasureConversionBean and
 * BasicDataStreamBean, so each change applies globally rather than per bean.
 */
package app.lang;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.utils.MeasureConversionBean;

import java.util.List;

public class UnitConversionHelper {
    public static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000};
    public static boolean flag = false;

    public static void setCanChangeUnit(boolean canChange) {
        if (MeasureConversionBean.bCanChangeUnit != canChange) {
            MeasureConversionBean.bCanChangeUnit = canChange;
        }
    }

    public static List<BasicDataStreamBean> applyConversionType(int currconversionType, List<BasicDataStreamBean> basicDataStreamBeans) {
        // Only the shared static type changes; the list is returned as passed, untouched.
        BasicDataStreamBean.currconversionType = currconversionType;
        return basicDataStreamBeans;
    }
}
