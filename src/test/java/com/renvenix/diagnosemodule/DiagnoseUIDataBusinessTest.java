package com.renvenix.diagnosemodule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnoseUIDataBusinessTest {

    @Test
    public void remoteAnswerClosesOnlyTheDialogOnTop() {
        DiagnoseUIDataBusiness business = new DiagnoseUIDataBusiness();
        Dialog lower = new Dialog(RuntimeEnvironment.getApplication());
        Dialog top = new Dialog(RuntimeEnvironment.getApplication());
        business.showDialog("100", lower);
        business.showDialog("101", top);

        // The technician picked the second item of the list dialog on top (message 56).
        business.onPosition(1);
        assertFalse(top.isShowing());
        assertTrue(lower.isShowing());

        // No dialog is on top any more: a later command closes nothing.
        business.onCommand("-1");
        assertTrue(lower.isShowing());
    }
}
