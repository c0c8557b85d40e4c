/*
 * Starts AppServer once and asks SubUserService for the English country list. It then reads the
 * same result both as a CountryListResponse and as a CountryListResult, the second being how the
 * register screen reads it. Both views must show the same second entry.
 */
package lib.base.app.network.user.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.framework.pro.module.user.service.SubUserService;
import core.app.pro.module.user.model.CountryListResult;
import standin.server.AppServer;

/** The country screen of the profile reads the account server's country list as its own answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryListTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void countryListIsTheAreaScreensAnswer() throws Exception {
        Object result = new SubUserService(RuntimeEnvironment.getApplication()).getCountryList("en");
        // As CountryFragment reads it.
        CountryListResponse response = (CountryListResponse) result;
        // The data list is cast unchecked, which the SuppressWarnings on the method covers.
        ArrayList<CountryItem> countries = (ArrayList<CountryItem>) response.getData();
        // Index 1 is the second country in the server's list; its display name and ncode are
        // checked.
        assertEquals("Canada", countries.get(1).getDisplay());
        assertEquals("137", countries.get(1).getNcode());
        // As the register screen reads it.
        assertEquals(1, ((CountryListResult) result).getData().get(1).getPre_code());
    }
}
