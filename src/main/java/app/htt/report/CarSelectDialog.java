/*
 * Shows a titled dialog with no bottom bar, holding a grid of licence plates built by
 * CarPlateAdapter from the given vehicle JSON array. Taps on a plate go straight to the caller's
 * AdapterView.OnItemClickListener, so the caller decides what a selection does.
 */
package app.htt.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.ui.dialog.BaseDialog;

import com.renvenix.x431.diag.R;

import org.json.JSONArray;

public class CarSelectDialog extends BaseDialog {

    public View view = null;
    public Context context = null;
    public GridView gridView;

    public CarSelectDialog(Context context, JSONArray vehicle, AdapterView.OnItemClickListener listener) {
        super(context);
        this.context = context;
        setTitleText("请选择车牌");
        // The content view is inflated here, in the constructor, so it is already built when
        // createContent returns it.
        view = LayoutInflater.from(context).inflate(R.layout.vinscan_car_select, null);
        hideBottomBar();
        gridView = (GridView) view.findViewById(R.id.gridview);
        CarPlateAdapter adapter = new CarPlateAdapter(context, vehicle);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
    }


    @Override
    public View createContent() {
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
