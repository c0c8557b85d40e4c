/*
 * Builds a date index from strings in "dd/MM/yyyy" form. The dates are sorted newest first, and
 * section 0 gets the all_photo title and holds the whole list. One further section is added per
 * distinct date, each holding that date's repeated entries. Each row shows a section title with
 * its entry count, and selectedIndex marks one highlighted row. setDates rebuilds the sections and
 * resets the selection to the first section.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.AppUtils;
import diag.history.report.SectionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DateIndexAdapter extends BaseAdapter {
    public List<String> dates;
    /**
     * Rebuilt in place by buildSections, so it is never null.
     */
    public List<SectionInfo> sections = new ArrayList<SectionInfo>();
    public LayoutInflater inflater;

    public Context context;

    /**
     * Index into sections. 0 is the all_photo section.
     */
    public int selectedIndex;

    public DateIndexAdapter(Context context, List<String> dates) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dates = dates;
        buildSections();
    }

    /**
     * The sort works in place, so the caller's own list is reordered.
     */
    public final void buildSections() {
        sections.clear();
        //Date的比对
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        //为了倒序显示，需要对日期数据进行Date比对
        if (null != dates) {
            // Negating compareTo gives descending order. If either string fails to parse, the
            // comparator returns -1 and puts the left argument first.
            Collections.sort(dates, new Comparator<String>() {

                @Override
                public int compare(String lhs, String rhs) {
                    try {
                        Date lhsDate = format.parse(lhs);
                        Date rhsDate = format.parse(rhs);
                        int result = lhsDate.compareTo(rhsDate);
                        return -(result);
                    } catch (Exception e) {
                        return -1;
                    }
                }

            });
        }

        if (null != dates && dates.size() > 0) {

            // The all_photo section holds the same list object as dates, not a copy.
            ArrayList<String> sublist = (ArrayList<String>) dates;
            SectionInfo sectionInfo = new SectionInfo();
            sectionInfo.setTitle(context.getString(R.string.all_photo));
            sectionInfo.setSublist(sublist);
            sections.add(sectionInfo);

            // Grouping only compares each date with the one before it, so it depends on the sort
            // having placed equal strings next to each other. Worked example: sorted entries A, A,
            // B give sections all_photo(3), A(2), B(1).
            String preDate = "";
            for (String date : dates) {
                if (!date.equals(preDate)) {
                    sectionInfo = new SectionInfo();
                    sublist = new ArrayList<String>();
                    sectionInfo.setTitle(date);
                    sections.add(sectionInfo);
                    sectionInfo.setSublist(sublist);
                    sublist.add(date);
                    preDate = date;
                } else {
                    sublist.add(date);
                }
            }

        }
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
        buildSections();
        // The old index may point at a different section after the rebuild, so the selection goes
        // back to the all_photo section.
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int idx) {
        this.selectedIndex = idx;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the section title, not the SectionInfo.
        return sections.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every getView call and overwritten on each bind.
     */
    public DateHolder holder = null;

    public class DateHolder {
        public TextView dayText;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            holder = new DateHolder();
            convertView = inflater.inflate(R.layout.item_date_index, null);
            holder.dayText = (TextView) convertView
                    .findViewById(R.id.tv_day);

            convertView.setTag(holder);
        } else {
            holder = (DateHolder) convertView.getTag();
        }

        SectionInfo sectionInfo = sections.get(position);
        // The title is followed by the count in brackets; for example, a date present twice shows
        // as that date with "(2)".
        holder.dayText.setText(sectionInfo.getTitle() + "(" + sectionInfo.getSublist().size() + ")");
        //如果选择
        boolean isActivated = false;
        // Both branches set both the colour and the background, so a recycled row never keeps a
        // stale highlight. The backgrounds come from theme attributes through
        // AppUtils.getAttrResId.
        if (selectedIndex == position) {
            isActivated = true;
            holder.dayText.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            holder.dayText.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.im_item_bg_pressed));
        } else {
            holder.dayText.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.im_item_bg));
            holder.dayText.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
        }
        // The activated state mirrors the selection so drawables that depend on state can react.
        convertView.setActivated(isActivated);
        return convertView;
    }
}
