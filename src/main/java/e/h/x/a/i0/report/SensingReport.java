/*
 * Stores sensing notes as a map from localized category label to text, read from and written to
 * JSON with plain Gson. getSensingCategories supplies six labels in display order. getHtmlText and
 * getSensingList walk that list and pick the matching map entries, so map keys outside it are
 * never shown.
 */
package e.h.x.a.i0.report;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.api.SerializableBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SensingReport extends SerializableBean {

    private Map<String, String> sensingMap;

    public static SensingReport parseJson(String json) {
        // Empty or null input and any parse error both give null.
        if (TextUtils.isEmpty(json)) return null;
        SensingReport report = null;
        try {
            Gson gson = new GsonBuilder().create();
            report = gson.fromJson(json, SensingReport.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    // 感觉类别标题，按显示顺序排列，同时作为sensingMap的键
    public final List<String> getSensingCategories() {
        // Labels are read from string resources on every call, so keys stored under another
        // language match none of them.
        List<String> list = new ArrayList<>();
        list.add(GDApplication.getAppContext().getString(R.string.report_sight));
        list.add(GDApplication.getAppContext().getString(R.string.report_hear));
        list.add(GDApplication.getAppContext().getString(R.string.report_smell));
        list.add(GDApplication.getAppContext().getString(R.string.report_feel));
        list.add(GDApplication.getAppContext().getString(R.string.report_other));
        list.add(GDApplication.getAppContext().getString(R.string.report_customize));
        return list;
    }

    public String getHtmlText() {
        // A null map yields an empty string here but null from getSensingList.
        if (sensingMap == null)
            return "";
        List<String> list = getSensingCategories();
        StringBuilder builder = new StringBuilder();
        for (String key : list) {
            if (sensingMap.containsKey(key)) {
                // Lines follow category order, not map order; a map holding only the feel label
                // gives the single line <b>label</b> text<br>.
                builder.append("<b>").append(key).append("</b>").append(" ").append(sensingMap.get(key)).append("<br>");
            }
        }
        return builder.toString();
    }

    public List<SensingItem> getSensingList() {
        if (sensingMap == null)
            return null;
        List<String> list = getSensingCategories();
        List<SensingItem> itemList = new ArrayList<>();
        for (String key : list) {
            if (sensingMap.containsKey(key)) {
                // Items are built with isCustomize left at its default false.
                SensingItem item = new SensingItem();
                item.setTitle(key);
                item.setValue(sensingMap.get(key));
                itemList.add(item);
            }
        }
        return itemList;
    }

    public Map<String, String> getSensingMap() {
        return sensingMap;
    }

    public void setSensingMap(Map<String, String> sensingMap) {
        this.sensingMap = sensingMap;
    }

    /**
     * Without an Expose filter the map is written under the key sensingMap; a failure returns an
     * empty string.
     */
    public String toJson() {
        String result = "";
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
