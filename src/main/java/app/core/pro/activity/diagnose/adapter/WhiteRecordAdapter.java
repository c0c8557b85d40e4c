package app.core.pro.activity.diagnose.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The repair records for the white style: the same rows as DefaultRecordAdapter, each on a white
 * card with dark text.
 */
public class WhiteRecordAdapter extends DefaultRecordAdapter {

    public WhiteRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
