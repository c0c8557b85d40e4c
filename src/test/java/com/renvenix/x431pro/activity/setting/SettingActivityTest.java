package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.fragment.AccountShopinfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.prefs.PreferenceHelper;

/** The settings screen of an X-431 build lists its eight entries; the account and shop entry opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    @Test
    public void accountShopEntryOpensItsPage() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_x431mr_honor", true);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) screen.findViewById(R.id.rv_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 2000);
        assertEquals(8, menu.getAdapter().getItemCount());

        View row = rowWithText(menu, screen.getString(R.string.account_shopinfo));
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getFragmentManager().findFragmentByTag(AccountShopinfoFragment.class.getName()));
    }
}
