package core.kit.pro.activity.help;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * The list of module notes: rows as FunctionAdapter's, opened through the list's item clicks
 * (the notes screen sets this adapter as the list's OnItemClickListener) instead of the rows'.
 */
public class ModuleAdapter extends FunctionAdapter implements AdapterView.OnItemClickListener {

    public ModuleAdapter(Context context, AssetManager assets, LayoutInflater inflater) {
        super(context, assets, inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setOnClickListener(null);
        row.setClickable(false);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openNote(position);
    }
}
