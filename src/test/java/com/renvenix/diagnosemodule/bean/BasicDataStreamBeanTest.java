/*
 * Checks that getDbValue turns the bean's text value into a number for graphing: " 12.40 " with
 * its spaces gives 12.4, while a non-numeric text or a null value gives NaN.
 */
package com.renvenix.diagnosemodule.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BasicDataStreamBeanTest {

    @Test
    public void theGraphedValueIsTheNumberOfTheTextOrNaN() {
        BasicDataStreamBean bean = new BasicDataStreamBean();
        bean.value = " 12.40 ";
        assertEquals(12.4, bean.getDbValue(), 1e-9);
        bean.value = "--";
        assertTrue(bean.getDbValue().isNaN());
        bean.value = null;
        assertTrue(bean.getDbValue().isNaN());
    }
}
