/*
 * Supplies a single separator row whose line layout and side icons are shown or hidden from the
 * constructor arguments and the report mode flags.
 */
package app.caricon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.AppUtils;

public class ReportLineAdapter extends ReportRecyclerAdapter {
    public Context context;
    public boolean showLine;
    /**
     * Stays -1 with the boolean constructor, while showLine stays false with the int constructor.
     */
    public int lineType = -1;

    public ReportLineAdapter(Context context, boolean showLine) {
        this.context = context;
        this.showLine = showLine;
    }

    public ReportLineAdapter(Context context, int lineType) {
        this.context = context;
        this.lineType = lineType;

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof LineViewHolder) {
            LineViewHolder lineViewHolder = (LineViewHolder) holder;
            // In detailed reports the icons of a shown line become INVISIBLE, so they stop drawing
            // but keep their space in the layout.
            if (showLine) {
                lineViewHolder.lineLayout.setVisibility(View.VISIBLE);
                if (AppUtils.isDetailedReport(context)) {
                    lineViewHolder.leftIcon.setVisibility(View.INVISIBLE);
                    lineViewHolder.rightIcon.setVisibility(View.INVISIBLE);
                }
            } else if (AppUtils.isDetailedReport(context) || GDApplication.isNewUsReport()) {
                lineViewHolder.lineLayout.setVisibility(View.GONE);
            }
            // Line type 14 hides both icons whatever the other flags are; it runs last, so it
            // overrides the branches above.
            if(lineType == 14){
                lineViewHolder.leftIcon.setVisibility(View.INVISIBLE);
                lineViewHolder.rightIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_report_line, parent, false);
        return new LineViewHolder(view);
    }

    public class LineViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lineLayout;
        public ImageView leftIcon;
        public ImageView rightIcon;

        public LineViewHolder(View itemView) {
            super(itemView);
            lineLayout = itemView.findViewById(R.id.ll_report_line);
            leftIcon = itemView.findViewById(R.id.iv_left);
            rightIcon = itemView.findViewById(R.id.iv_right);
        }
    }
}
