/*
 * Lists SoftInfo entries by name and narrows them with a text search. items is what the adapter
 * currently shows, while filteredItems keeps the list given to the constructor. SoftFilter always
 * searches filteredItems, and publishResults swaps the match list into items, so each query starts
 * from the full list and an empty query restores it. When the language is zh or the region is
 * domestic, matching also tries pinyin forms of each name.
 */
package app.zenlano;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.config.DeviceUtils2;
import app.soft.model.SoftInfo;
import app.util2.AppUtils;
import app.util2.PinyinUtils;
import app.util2.StringUtils;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZenlaNoAdapter extends BaseAdapter implements Filterable {

	/**
	 * Backing list for getCount, getItem and getView, replaced under lock by each filter result.
	 */
	public List<SoftInfo> items;

	public List<SoftInfo> filteredItems;

	public Context context;

	public Filter filter;

	public final Object lock = new Object();

	/**
	 * Chooses the checked-row background: 0 uses the checked style, any other value the delete
	 * style.
	 */
	public int mode;

	public ZenlaNoAdapter(Context context, List<SoftInfo> items, int mode) {
		super();
		this.context = context;
		synchronized (lock) {
			this.items = items;
			this.filteredItems = items;
		}
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// An adapter built with a null list reports no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		ViewHolder viewHolder = null;
		// Rows are inflated and tagged with a ViewHolder only when no recycled view is offered;
		// otherwise the stored holder is reused.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.choose_config_soft_list_item, vg, false);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) v.findViewById(R.id.name);
			viewHolder.checkView = (ImageView) v.findViewById(R.id.iv_check);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		SoftInfo softInfo = items.get(position);
		viewHolder.nameView.setText(softInfo.getSoftName());
		if (softInfo.getCheckStatus() == 1) {
			if (mode == 0) {
				viewHolder.nameView.setBackgroundResource(R.drawable.bg_choose_soft_checked);
			} else {
				viewHolder.nameView.setBackgroundResource(R.drawable.bg_chooose_soft_del);
			}
		} else {
			viewHolder.nameView.setBackgroundResource(R.drawable.bg_choose_soft_normal);
		}
		return v;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SoftFilter();
		}
		return filter;
	}

	public class SoftFilter extends Filter {

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			// The constraint is trimmed, so a blank query returns filteredItems unchanged.
			String filterString = constraint != null ? constraint.toString().trim() : "";
			List<SoftInfo> listTemp;
			if (TextUtils.isEmpty(filterString)) {
				listTemp = filteredItems;
			} else {
				listTemp = new ArrayList<SoftInfo>();
				// filterStr is the lowercased query; filterString keeps its original case and is
				// compared only with strippedName.
				String filter = filterString.toLowerCase();
				String filterStr = filter;
				for (SoftInfo softInfo : filteredItems) {
					// Pinyin matching applies when the UI language is zh or the region is
					// domestic; otherwise a plain case-insensitive substring match on the name is
					// used.
					if (LanguageUtil.getLanguage().equalsIgnoreCase("zh") || AppUtils.isDomesticRegion(context)) {
						String name = softInfo.getSoftName();
						if (TextUtils.isEmpty(name))
							continue;
						// Removes the EV_ and _EV markers, then the listed ASCII and full-width
						// punctuation, spaces, underscores and newlines; "EV_Foo Bar" becomes
						// "FooBar".
						name = name.replace("EV_", "");
						name = name.replace("_EV", "");
						String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c \u3001\uff1f_]";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(name);
						name = m.replaceAll("").trim();

						// match against the pinyin, its initials or the remaining name
						String[] parts = PinyinUtils.splitPinyin(name);
						String nameStr = parts[0];
						// strippedName is the cleaned name with the second splitPinyin part
						// removed; it supplies the initials and the case-sensitive match.
						String strippedName = name.replace(parts[1], "");
						String initialsStr = PinyinUtils.toInitials(strippedName);
						// Names that yield neither a pinyin part nor initials cannot match and are
						// skipped.
						if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(initialsStr)) {
							continue;
						}
						nameStr = nameStr.toLowerCase();
						initialsStr = initialsStr.toLowerCase();
						if (nameStr.contains(filterStr) || initialsStr.contains(filterStr)
								|| strippedName.contains(filterString)) {
							listTemp.add(softInfo);
						} else if (DeviceUtils2.isTablet()) {
							String softName = softInfo.getSoftName();
							softName = softName.toLowerCase();
							if (softName.contains(filterStr)) {
								listTemp.add(softInfo);
							}
						}
					} else {
						if (StringUtils.isBlank(softInfo.getSoftName())) {
							continue;
						}
						String softname = softInfo.getSoftName().toLowerCase();
						if (softname.contains(filterStr)) {
							listTemp.add(softInfo);
						}
					}
				}
			}
			result.values = listTemp;
			// count stays 0 when listTemp is null, which only happens when filteredItems is null.
			if (listTemp != null) {
				result.count = listTemp.size();
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence arg0, FilterResults arg1) {
			// Filter runs performFiltering on a worker thread and publishResults on the UI thread;
			// the lock guards the swap of items.
			synchronized (lock) {
				items = (List<SoftInfo>) arg1.values;
			}
			// An empty result calls notifyDataSetInvalidated rather than notifyDataSetChanged.
			if (arg1.count > 0) {
				ZenlaNoAdapter.this.notifyDataSetChanged();
			} else {
				ZenlaNoAdapter.this.notifyDataSetInvalidated();
			}

		}
	}

	/**
	 * Row views cached in each row's tag by getView.
	 */
	public class ViewHolder {
		public TextView nameView;

		public ImageView checkView;
	}

}
