/*
 * Builds the report menu as title-only entries (no drawable). Health report (91) and playback (94)
 * are always present; the other entries depend on device-model and feature flags checked at build
 * time, so the list holds between two and seven entries in a fixed relative order.
 */
package app.mine.menu;

import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.mine.model.MenuItem;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportMenuProvider extends MenuProvider {
	@Override
	public List<MenuItem> buildMenuItems(Context context) {
		List<MenuItem> list = new ArrayList<>();

		// 0: Health report
		list.add(new MenuItem.MenuItemBuilder().id(91).title(R.string.health_report).build());

		// 1: Adas report
		if (!GDApplication.isMaxProHd()) {
			// Left out on devices where GDApplication.isMaxProHd() is true.
			list.add(new MenuItem.MenuItemBuilder().id(92).title(R.string.adas_report).build());
		}

		// 2: Remote report
		if (AppUtils.isRemoteReportEnabled(context)) {
			list.add(new MenuItem.MenuItemBuilder().id(93).title(R.string.remote_report).build());
		}

		// 3: Play back
		list.add(new MenuItem.MenuItemBuilder().id(94).title(R.string.playback).build());

		// 4: Simple data
		if (AppUtils.isSimpleDataEnabled(context)) {
			// Entries 31 and 95 share one flag check, so they are always both present or both
			// absent.
			list.add(new MenuItem.MenuItemBuilder().id(31).title(R.string.simple_data).build());
			list.add(new MenuItem.MenuItemBuilder().id(95).title(R.string.share_simple_data).build());
		}

		// 5: Roxie report
		if (AppUtils.isRoxieReportEnabled(context)) {
			list.add(new MenuItem.MenuItemBuilder().id(96).title(R.string.tab_menu_roxie_report).build());
		}

		// Flags are read only when the list is built, so a flag change shows up only after the
		// list is rebuilt.
		return list;
	}
}
