/*
 * Result callback. On success it turns the stored query beans into a condition string and saves it
 * with the database and table names under request code 60003, then plays a sound and refreshes the
 * page for that code. On failure it sends command "93" with byte -1.
 */
package app.diagnose.bind;

import android.os.Bundle;

import com.renvenix.diagnosemodule.bean.BasicQueryWebSiteBean;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;

public class WebSiteConditionCallback implements DiagnoseActivity.ResultCallback {
    public final String dbName;
    public final ArrayList list;
    public final String tabName;
    public final DialogActions outer;

    public WebSiteConditionCallback(DialogActions outer, ArrayList list, String dbName, String tabName) {
        this.outer = outer;
        this.list = list;
        this.dbName = dbName;
        this.tabName = tabName;
    }

    @Override
    public void onSuccess(Object object) {
        StringBuilder sb = new StringBuilder("{");
        // This builds {title:value,...} with every "=" removed from the values; for example, beans
        // (A, x=1) and (B, 2) give {A:x1,B:2}, and an empty list gives {}.
        for (int i = 0; i < this.list.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(((BasicQueryWebSiteBean) this.list.get(i)).getTitle());
            sb.append(":");
            sb.append(((BasicQueryWebSiteBean) this.list.get(i)).getValue().replace("=", ""));
        }
        sb.append("}");
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", 60003);
        bundle.putString("db_name", this.dbName);
        bundle.putString("tab_name", this.tabName);
        bundle.putString("condition", sb.toString());
        DiagnoseDataHandler.getActivity(this.outer.handler).saveDiagnoseState(bundle);
        DiagnoseDataHandler.getActivity(this.outer.handler).playSoundEffect(60003);
        this.outer.handler.refreshPage(60003);
    }

    @Override
    public void onFailure(Object object) {
        this.outer.handler.sendCommand("93", new byte[]{-1});
    }
}
