package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;

import com.renvenix.x431.diag.R;

/**
 * The e-mail page that the e-mail information page opens: the account's e-mail ("email") and
 * whether it is bound ("is_bind_email", "0" for not bound).
 */
public class ChangeEmailFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.mine_tv_email;
    }

    @Override
    public void addRows() {
        Bundle args = getBundle() == null ? new Bundle() : getBundle();
        addRow(R.string.mine_tv_email, args.getString("email"), null);
        String bound = args.getString("is_bind_email");
        if (bound != null && !"null".equals(bound)) {
            addText(getString("0".equals(bound) ? R.string.mine_not_bind : R.string.mine_bind));
        }
    }
}
