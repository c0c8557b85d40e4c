/*
 * Builds the fixed, ordered list of menu entries for one menu screen, each carrying an id, a title
 * string and a drawable resource. Every entry is always added except the card-status entry, which
 * depends on a single app flag, so the list holds six or seven entries.
 */
package app.mine.menu;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.mine.model.MenuItem;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MineMenuProvider extends MenuProvider {
	@Override
	public List<MenuItem> buildMenuItems(Context ctx) {
		// List order is display order; the numbered comments below give positions only when the
		// card-status entry is present.
		List<MenuItem> list = new ArrayList<>();

		// 0
		list.add(new MenuItem.MenuItemBuilder().id(53)
				.title(R.string.mine_connector_title).drawableRes(R.drawable.selector_connector_pad9).build());

		// 1
		list.add(new MenuItem.MenuItemBuilder().id(1).title(R.string.mine_myreport_title).drawableRes(R.drawable.selector_report_pad9).build());

		// 2
		list.add(new MenuItem.MenuItemBuilder().id(10).title(R.string.mine_info_title).drawableRes(R.drawable.selector_mineinfo_pad9).build());

		// 3
		list.add(new MenuItem.MenuItemBuilder().id(12).title(R.string.action_settings).drawableRes(R.drawable.selector_setting_pad9).build());

		// 4
		list.add(new MenuItem.MenuItemBuilder().id(20).title(R.string.setting_about_txt).drawableRes(R.drawable.selector_about_pad9).build());

		// 5
		if (!AppUtils.isCardStatusHidden()) {
			// Left out when AppUtils.isCardStatusHidden() is true, so the clear-cache entry (id
			// 82) moves from position 6 to position 5; code that looks entries up by position
			// rather than id would then pick the wrong one.
			list.add(new MenuItem.MenuItemBuilder().id(9).title(R.string.mine_card_status).drawableRes(R.drawable.selector_carstate_pad9).build());
		}

		// 6
		list.add(new MenuItem.MenuItemBuilder().id(82).title(R.string.clear_cache).drawableRes(R.drawable.selector_clearcache_pad9).build());

		return list;
	}
}
