package app.caricon;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

import app.adas.model.DtcNameMap;
import app.ui.listener.DiagnoseViewCallback;

/**
 * The diagnosis menu as a grid of tiles: the same entries, translations and filter as the list,
 * one tile a entry; the grid itself takes the taps.
 */
public class MenuGridAdapter extends AsyncRequestHelper {

    public MenuGridAdapter(ArrayList<BasicMenuBean> items, Context context) {
        super(items, context);
    }

    public void setDiagnoseController(DiagnoseViewCallback controller) {
        setDiagnoseCallback(controller);
    }

    public void setTranslation(DtcNameMap map) {
        setTranslationMap(map);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_diag_menu_grid;
    }
}
