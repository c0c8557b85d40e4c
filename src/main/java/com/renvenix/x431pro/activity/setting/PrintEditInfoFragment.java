package com.renvenix.x431pro.activity.setting;

import android.content.Context;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import app.core.common.prefs.PreferenceHelper;
import app.core.diag.model.shop.bean.ShopInfo;
import app.util2.ClientConfig;

/**
 * The repair shop's details printed on reports: name, address, phone and e-mail. They are the
 * shop info the reports read (ClientConfig.getShopInfo, JSON under "shop_info"), saved when the
 * page is left. The address is the company address where reports print that (China), else the
 * first address line.
 */
public class PrintEditInfoFragment extends InfoPageFragment {
    public static final String[] KEYS = {"company_fullname", "address", "telephone", "email"};
    public static final int[] LABELS = {R.string.print_shop_name, R.string.print_shop_address,
            R.string.print_shop_phone, R.string.print_shop_email};
    public final EditText[] fields = new EditText[KEYS.length];

    /** The saved shop's name, address, phone and e-mail, in the order of KEYS. */
    public static String[] loadShopInfo() {
        ShopInfo info = ClientConfig.getShopInfo();
        String address = ClientConfig.isCompanyAddressMode() ? info.getCompany_address() : info.getAddressline1();
        return new String[]{info.getCompany_fullname(), address, info.getTelephone(), info.getEmail()};
    }

    /** Saves name, address, phone and e-mail (in the order of KEYS) into the shop info. */
    public static void saveShopInfo(Context context, String[] values) {
        ShopInfo info = ClientConfig.getShopInfo();
        info.company_fullname = values[0];
        if (ClientConfig.isCompanyAddressMode()) {
            info.company_address = values[1];
        } else {
            info.addressline1 = values[1];
        }
        info.telephone = values[2];
        info.email = values[3];
        PreferenceHelper.getInstance(context).putString("shop_info", info.toJson());
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_printinfo_txt;
    }

    @Override
    public int getSelectItem() {
        return 17;
    }

    @Override
    public void addRows() {
        String[] values = loadShopInfo();
        for (int i = 0; i < KEYS.length; i++) {
            addText(getString(LABELS[i]));
            fields[i] = new EditText(mContext);
            fields[i].setSingleLine(true);
            fields[i].setText(values[i]);
            rowsLayout.addView(fields[i]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fields[0] == null) {
            return;
        }
        String[] values = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            values[i] = fields[i].getText().toString().trim();
        }
        saveShopInfo(mContext, values);
    }
}
