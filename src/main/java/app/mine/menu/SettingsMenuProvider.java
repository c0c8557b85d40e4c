/*
 * Builds the fixed eight-entry settings menu, each entry with an id, a title and a drawable
 * attribute. Every entry except print settings (18) and about (20) also has a subtitle string
 * resource. The about entry instead gets a summary text computed once, when the list is built.
 */
package app.mine.menu;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.mine.model.MenuItem;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenuProvider extends MenuProvider {
	@Override
	public List<MenuItem> buildMenuItems(Context context) {
		// No entry here depends on a flag, so positions 0 to 7 in the comments below always hold.
		List<MenuItem> list = new ArrayList<>();

		// 0: 通用
		list.add(new MenuItem.MenuItemBuilder()
				.id(28).title(R.string.setting_general).subtitle(R.string.setting_general_sub).drawableAttr(R.attr.selector_general_matco).build());

		// 1: 匹配器
		list.add(new MenuItem.MenuItemBuilder()
				.id(53).title(R.string.mine_connector_title).subtitle(R.string.connector_sub).drawableAttr(R.attr.selector_connector_matco).build());

		// 2: 账号 商店信息
		list.add(new MenuItem.MenuItemBuilder()
				.id(77).title(R.string.account_shopinfo).subtitle(R.string.account_shopinfo_sub).drawableAttr(R.attr.selector_account_shopinfo).build());

		// 3: 管理订阅
		list.add(new MenuItem.MenuItemBuilder()
				.id(79).title(R.string.manage_subscriptions).subtitle(R.string.manage_subscriptions_sub).drawableAttr(R.attr.selector_manage_subscriptions).build());

		// 4: 显示设置
		list.add(new MenuItem.MenuItemBuilder()
				.id(42).title(R.string.mine_display).subtitle(R.string.mine_display_sub).drawableAttr(R.attr.selector_display).build());

		// 5: 管理软件数据
		list.add(new MenuItem.MenuItemBuilder()
				.id(80).title(R.string.manage_software_data).subtitle(R.string.manage_software_data_sub).drawableAttr(R.attr.selector_manage_software_data).build());

		// 6: 打印设置
		list.add(new MenuItem.MenuItemBuilder()
				.id(18).title(R.string.print_launch_set).drawableAttr(R.attr.selector_wifi_print_matco).build());

		// 7: 关于
		list.add(new MenuItem.MenuItemBuilder()
				.id(20).title(R.string.setting_about_txt).summary(AppUtils.getAboutSummary(context)).drawableAttr(R.attr.selector_about).build());

		return list;
	}
}
