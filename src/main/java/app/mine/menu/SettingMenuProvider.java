/*
 * Builds the settings menu and the about menu as ordered lists of entries, most carrying only an
 * id and a title string. The mall and online-service flags are read once at the start of
 * buildMenuItems, while the device-model, log-collection and login checks run inline as each entry
 * is reached. buildAboutItems always returns the same three entries and only changes their
 * drawable attribute value for one display style.
 */
package app.mine.menu;

import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.LoginTools;
import app.mine.model.MenuItem;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.core.common.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuProvider extends MenuProvider {
    @Override
    public List<MenuItem> buildMenuItems(Context context) {
        boolean isEnableMall = AppUtils.isMallEnabled(context);
        // Read from preferences with a default of false, so the online-service entry stays hidden
        // until that key has been stored as true.
        boolean isEnableOnlineService = PreferenceHelper.getInstance(context).getBoolean("enable_online_service", false);
        List<MenuItem> list = new ArrayList<>();

        // General
        list.add(new MenuItem.MenuItemBuilder().id(28).title(R.string.setting_general).build());

        // Connector
        list.add(new MenuItem.MenuItemBuilder().id(53).title(R.string.mine_connector_title).selected(true).build());

        // Log collection / DPU link
        if (isLogCollectEnabled()) {
            list.add(new MenuItem.MenuItemBuilder().id(49).title(R.string.text_app_log_collect_manager).build());
        }
        list.add(new MenuItem.MenuItemBuilder().id(4).title(R.string.text_dpu_link_manager).build());

        // Equipo AIT
        list.add(new MenuItem.MenuItemBuilder().id(40).title(R.string.mine_ait_equipment).build());

        // Motor Settings
        if (GDApplication.isOpenMotorLibrary()) {
            list.add(new MenuItem.MenuItemBuilder().id(67).title(R.string.motor_setting_title).build());
        }

        // Menu mall
        if (isEnableMall){
            list.add(new MenuItem.MenuItemBuilder().id(8).title(R.string.mine_my_order).build());
        }

        // Checks the same flag as the block above, so order entry 8 and card-status entry 9 always
        // appear together, 9 directly after 8.
        if (isEnableMall){
            list.add(new MenuItem.MenuItemBuilder().id(9).title(R.string.mine_card_status).build());
        }

        // Online service
        if (isEnableOnlineService){
            list.add(new MenuItem.MenuItemBuilder().id(13).title(R.string.mine_customer_service_title).build());
        }

        // Color Theme
        list.add(new MenuItem.MenuItemBuilder().id(25).title(R.string.color_theme).build());

        // Launch Set
        list.add(new MenuItem.MenuItemBuilder().id(18).title(R.string.print_launch_set).build());

        // Printer Info Set
        list.add(new MenuItem.MenuItemBuilder().id(17).title(R.string.setting_printinfo_txt).build());

        // Opción Shop Boss
        list.add(new MenuItem.MenuItemBuilder().id(68).drawableAttr(R.attr.selector_shopboss).build());

        // Favorites
        list.add(new MenuItem.MenuItemBuilder().id(27).title(R.string.favorites).build());

        // Hide / Remove Software
        list.add(new MenuItem.MenuItemBuilder().id(14).title(R.string.matco_hide_or_remove_software).build());

        // Backup and recovery
        list.add(new MenuItem.MenuItemBuilder().id(32).title(R.string.backup_restore).build());

        if (GDApplication.isMaxlite()) {
            // Screenshot
            list.add(new MenuItem.MenuItemBuilder().id(48).title(R.string.screen_shot).build());
        }

        // The login entry is added only when the reserve flag is off; its title is chosen from the
        // login state at build time, so the list must be rebuilt after a login or logout for the
        // text to change.
        if (!GDApplication.isEnableReserveFlag()) {
            // Acceso y salida
            int titleID = LoginTools.isLoggedIn(GDApplication.getAppContext()) ?
                    R.string.exit_login : R.string.login_right;
            list.add(new MenuItem.MenuItemBuilder().id(81).title(titleID).build());
        }

        return list;
    }

    @Override
    public List<MenuItem> buildAboutItems(Context context) {
        List<MenuItem> list = new ArrayList<>();

        // Versión
        boolean isWhiteStyle = NetworkUtils.isWhiteStyle();

        MenuItem versionItem = new MenuItem.MenuItemBuilder().id(29).title(R.string.version_imformation).
                drawableAttr(R.attr.selector_version_matco).build();
        if (isWhiteStyle) {
            // Each entry's drawable attribute value is replaced by 0xFFFFFFFF after building, only
            // when NetworkUtils.isWhiteStyle() is true; the three entries are handled the same
            // way.
            versionItem.setDrawableAttrValue(0xFFFFFFFF);
        }

        list.add(versionItem);

        // Verificar actualización
        MenuItem updateItem = new MenuItem.MenuItemBuilder().id(86).title(R.string.check_updated).
                drawableAttr(R.attr.selector_updated_matco).build();

        if (isWhiteStyle) {
            updateItem.setDrawableAttrValue(0xFFFFFFFF);
        }

        list.add(updateItem);

        // Acuerdo
        MenuItem statementItem = new MenuItem.MenuItemBuilder().id(30).title(R.string.statement_title_txt).
                drawableAttr(R.attr.selector_disclailer_matco).build();

        if (isWhiteStyle) {
            statementItem.setDrawableAttrValue(0xFFFFFFFF);
        }

        list.add(statementItem);
        return list;
    }
}
