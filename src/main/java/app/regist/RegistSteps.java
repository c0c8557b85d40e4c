/*
 * Builds the horizontal step indicator for the registration screens. fillSteps takes the ordered
 * titles from getStepTitles and works out which step the given activity stands for. It then fills
 * the parent with two rows: numbered icons joined by connector lines, and the titles, each row
 * framed by weighted spacers. The print-info and wallet steps are optional, so there are three to
 * five steps. The same two conditions that decide whether those titles exist also shift the
 * selected index for each activity. When GDApplication.isPadxPro() is true, the numbered icons
 * become drawable badges.
 */
package app.regist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.login.ActivateJointActivity;
import com.renvenix.x431pro.activity.login.PrintEditInfoActivity;
import com.renvenix.x431pro.activity.login.RegistActivity;
import com.renvenix.x431pro.activity.login.RegistWalletActivity;
import com.renvenix.x431pro.activity.login.RegisterFinishActivity;

import app.printinfo.PrintInfoConfig;
import app.util2.AppUtils;
import app.util2.ProductUtils;

import java.util.ArrayList;
import java.util.List;

public class RegistSteps {

    /**
     * Invisible 10-pixel-high view whose width comes only from its layout weight; fillSteps puts
     * one at each end of both rows so the steps sit centred between them.
     */
    public static View createSpacer(Context context, ViewGroup parent, float weight) {
        View line = new View(context);
        line.setLayoutParams(new LayoutParams(0, 10, weight));
        return line;
    }

    /**
     * Inflates one connector drawn between consecutive step icons; attachToRoot is false so
     * fillSteps decides where and whether it is added.
     */
    public static View createLine(Context context, ViewGroup parent, float weight) {
        return LayoutInflater.from(context).inflate(R.layout.item_regist_step_line, parent, false);
    }


    /**
     * Order matters: fillSteps treats the list index as the step position, so the optional
     * print-info and wallet entries must stay between register and joint activation. With both
     * options on, the list is register, print info, wallet, joint activate, finish (5 entries);
     * with neither it has 3.
     */
    public static List<String> getStepTitles(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.register));
        if(PrintInfoConfig.isPrintInfoRequired()){
            list.add(context.getString(R.string.regist_print_info));
        }
        if(ProductUtils.isWalletSupported(context)){
            list.add(context.getString(R.string.regist_wallet));
        }
        list.add(context.getString(R.string.joint_activate));
        list.add(context.getString(R.string.finish));
        return list;
    }


    /**
     * Width 0 plus a weight lets the row share its width among the titles in proportion to the
     * weight fillSteps picks for the step count.
     */
    public static TextView createStepText(Context context, ViewGroup parent, String text,
                                          float weight) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.item_regist_step_textview, parent, false);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /**
     * text is the 1-based step number. With isPadxPro the number is cleared and an unchecked badge
     * is chosen: "1" uses step1, "2" uses step2 with wallet support or step3 without, "3" uses
     * step3 or step4 the same way, and anything else uses step4.
     */
    public static TextView createStepIcon(Context context, ViewGroup parent, String text) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.item_regist_step_view, parent, false);
        view.setText(text);
        if (GDApplication.isPadxPro()) {
            view.setText("");
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 10, 0);
            view.setLayoutParams(lp);
            if ("1".equals(text)) {
                view.setBackgroundResource(R.drawable.step1_unchecked_431x);
            } else if ("2".equals(text)) {
                if (ProductUtils.isWalletSupported(context)) {
                    view.setBackgroundResource(R.drawable.step2_unchecked_431x);
                } else {
                    view.setBackgroundResource(R.drawable.step3_unchecked_431x);
                }
            } else if ("3".equals(text)) {
                if (ProductUtils.isWalletSupported(context)) {
                    view.setBackgroundResource(R.drawable.step3_unchecked_431x);
                } else {
                    view.setBackgroundResource(R.drawable.step4_unchecked_431x);
                }
            } else {
                view.setBackgroundResource(R.drawable.step4_unchecked_431x);
            }
        }
        return view;
    }

    public static void fillSteps(Context context, LinearLayout parent,
                                 Activity activity) {
        // Rebuilds the indicator from scratch on each call; clearing first keeps repeated calls
        // from stacking extra rows.
        parent.removeAllViews();
        // select is the index into getStepTitles for the current screen, and an activity of any
        // other type keeps 0. Example: RegisterFinishActivity with print info required and wallet
        // supported gives 3 + 1 = 4, the last of five titles.
        int select = 0;
        if (activity instanceof RegistActivity) {
            select = 0;
        } else if (activity instanceof PrintEditInfoActivity) {
            select = 1;
        } else if (activity instanceof RegistWalletActivity) {
            if (PrintInfoConfig.isPrintInfoRequired()) {
                select = 2;
            } else {
                select = 1;
            }
        } else if (activity instanceof ActivateJointActivity) {
            if (PrintInfoConfig.isPrintInfoRequired()) {
                select = 2;
            } else {
                select = 1;
            }
            if (ProductUtils.isWalletSupported(context)) {
                select += 1;
            }
        } else if (activity instanceof RegisterFinishActivity) {
            if (PrintInfoConfig.isPrintInfoRequired()) {
                select = 3;
            } else {
                select = 2;
            }
            if (ProductUtils.isWalletSupported(context)) {
                select += 1;
            }
        }
        List<String> titles = getStepTitles(context);
        // Title weight grows with the step count: 3, 3.1 and 3.3 for 3, 4 and 5 titles; every size
        // the list can have is covered by a case.
        float weight = 3f;
        switch (titles.size()) {
            case 3:
                weight = 3f;
                break;
            case 4:
                weight = 3.1f;
                break;
            case 5:
                weight = 3.3f;
                break;
        }
        // numterLine holds icons and connectors, titleLine the titles; both are attached to parent
        // before being filled.
        LinearLayout numterLine = new LinearLayout(context);
        LinearLayout titleLine = new LinearLayout(context);
        numterLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        parent.addView(numterLine);
        parent.addView(titleLine);
        numterLine.addView(createSpacer(context, numterLine, 1));
        titleLine.addView(createSpacer(context, titleLine, 1));
        for (int i = 0; i < titles.size(); i++) {
            TextView numberView = createStepIcon(context, numterLine, String.valueOf(i + 1));
            View line1 = createLine(context, numterLine, 0.9f);
            TextView titleView = createStepText(context, numterLine, titles.get(i), weight);
            // The selected step gets the theme's checked icon and active text colour. With
            // isPadxPro the icon is then replaced by a numbered checked badge, using the same
            // index-to-badge mapping as createStepIcon.
            if (i == select) {
                numberView.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.icon_regist_step_checked));
                titleView.setTextColor(context.getResources().getColor(AppUtils.getThemeResId(context, R.attr.color_regist_active)));
                if (GDApplication.isPadxPro()) {
                    if (i == 0) {
                        numberView.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.icon_regist_step1_checked));
                    } else if (i == 1) {
                        if (ProductUtils.isWalletSupported(context)) {
                            numberView.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.icon_regist_step2_checked));
                        } else {
                            numberView.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.icon_regist_step3_checked));
                        }
                    } else if (i == 2) {
                        if (ProductUtils.isWalletSupported(context)) {
                            numberView.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.icon_regist_step3_checked));
                        } else {
                            numberView.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.icon_regist_step4_checked));
                        }
                    } else {
                        numberView.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.icon_regist_step4_checked));
                    }

                }
            }
            numterLine.addView(numberView);
            // No connector after the last icon, so n steps get n-1 connectors.
            if (i != titles.size() - 1) {
                numterLine.addView(line1);
            }
            titleLine.addView(titleView);
        }
        numterLine.addView(createSpacer(context, numterLine, 1));
        titleLine.addView(createSpacer(context, titleLine, 1));
    }

}
