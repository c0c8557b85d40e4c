/*
 * Fills the page with one text block, the statement string, under the statement title; the page
 * reports 30 from getSelectItem.
 */
package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

/** The about screen's statement page (item 30): the software disclaimer. */
public class DisclaimerFragmentForMacto extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.statement_title_txt;
    }

    @Override
    public int getSelectItem() {
        return 30;
    }

    @Override
    public void addRows() {
        addText(getString(R.string.statement_content_txt));
    }
}
