package app.util2;

import android.content.Context;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;

/*GEN*/
public class TreeMenuBuilder {
    public String view;

    // TYPE? getView  ['bean.compView = builder.getView();']

    /*FILL*/ public void build() {
        // builder.build();
    }

    public String getView() {
        return view;
    }

    /*FILL*/ public void init(Context arg0, BasicPageCompBean arg1) {
        // builder.init(context, bean);
    }
}
