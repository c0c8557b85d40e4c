/*
 * Builds a single-row section for the report's DelegateAdapter. The setters fill title and items,
 * and onBindViewHolder redraws the whole page from them into the inflated layout_report_page on
 * every bind, so changes made through the setters show at the next bind.
 */
package app.caricon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (section) of a shown report: an optional title over a list of text lines.
 */
public class PageBuilder extends ReportRecyclerAdapter {
    public Context context;
    public String title;
    public List<String> items = new ArrayList<>();

    public PageBuilder(Context context) {
        this.context = context;
    }

    /**
     * Goes through the setters, so a null list here also becomes an empty one.
     */
    public PageBuilder(Context context, String title, List<String> items) {
        this(context);
        setTitle(title);
        setItems(items);
    }

    public PageBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Never leaves items null, so the bind loop needs no check; the given list is kept, not
     * copied, so later changes to it show at the next bind.
     */
    public PageBuilder setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        return this;
    }

    @Override
    public int getItemCount() {
        // The whole page is one row; its lines are child views of that row, not rows of their own.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_report_page, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof PageViewHolder)) {
            return;
        }
        PageViewHolder pageHolder = (PageViewHolder) holder;
        // A page without a title shows only its lines.
        pageHolder.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        pageHolder.titleView.setText(title);
        // Clears the lines of an earlier bind first; a reused holder would otherwise show them
        // twice.
        pageHolder.itemLayout.removeAllViews();
        for (String item : items) {
            // Each line is a plain TextView with default styling, created anew on every bind.
            TextView line = new TextView(context);
            line.setText(item);
            pageHolder.itemLayout.addView(line);
        }
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout itemLayout;

        public PageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_items);
        }
    }
}
