/*
 * Publishes the fully qualified class names of a set of account and settings fragments as public
 * static strings, assigned once by a static initializer when the class is first loaded. Callers
 * read them as plain strings, for example to compare with a fragment's class name. The fields are
 * not final, so any code can overwrite them after load.
 */
package app.speech2;

import com.renvenix.x431pro.activity.mine.CardStatusFragment;
import com.renvenix.x431pro.activity.mine.ConnectorActivateFragment;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.mine.SerialNumberFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.activity.mine.StatisticsFragment;
import com.renvenix.x431pro.activity.mine.StoreSettingFragment;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingFragment;

/**
 * Holds only static fields, and reading any one of them triggers class initialization, so every
 * value is already assigned when it is first read.
 */
public class FragmentNames {


    public static String serialNumberFragmentName;
    public static String dpuLinkManagerFragmentName;

    public static String reportPagersFragmentName;
    public static String showSampleDsFragmentName;
    public static String connectorActivateFragmentName;
    public static String firmwareFixFragmentName;

    public static String cardStatusFragmentName;
    public static String personInformationFragmentName;
    public static String storeSettingFragmentName;
    public static String statisticsFragmentName;

    public static String modifyPasswordFragmentName;


    public static String printEditInfoFragmentName;
    public static String wifiPrintSettingFragmentName;


    public static String aboutFragmentName;


    static {
        //我的
        serialNumberFragmentName = SerialNumberFragment.class.getName();
        // Each value comes from Class.getName(), so it equals what getClass().getName() returns on
        // an instance of the same fragment class.
        dpuLinkManagerFragmentName = DPULinkManagerFragment.class.getName();
        reportPagersFragmentName = ReportPagersFragment.class.getName();
        showSampleDsFragmentName = ShowSampleDSFragment.class.getName();
        connectorActivateFragmentName = ConnectorActivateFragment.class.getName();
        firmwareFixFragmentName = FirmwareFixFragment.class.getName();

        cardStatusFragmentName = CardStatusFragment.class.getName();
        personInformationFragmentName = PersonInformationFragment.class.getName();
        storeSettingFragmentName = StoreSettingFragment.class.getName();
        statisticsFragmentName = StatisticsFragment.class.getName();

        modifyPasswordFragmentName = ModifyPasswordFragment.class.getName();
        //设置

        printEditInfoFragmentName = PrintEditInfoFragment.class.getName();
        wifiPrintSettingFragmentName = WifiPrintSettingFragment.class.getName();

        // Nothing reads these fields inside the initializer, so the order of the assignments does
        // not matter.
        aboutFragmentName = AboutFragment.class.getName();

    }




}
