/*
 * Holds a work order check item in two halves: what the service defines (category, item, sub item,
 * instructions, notice, standard range, repair plan, custom flag, radio button flag and the
 * results with their importance) and what the tester records (checked flag, chosen result,
 * importance, remark, handling, photo path and address, upload flag). The defining fields have
 * getters only, except standard_range and result_map, while each recorded field has a getter and a
 * setter. getResult_map turns the stored importance words into string resource ids for display.
 */
package app.diag.checkitem;

import com.renvenix.x431.diag.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One thing to check on a work order (a sub item of an inspection item), its possible results with
 * the importance each stands for, and what the tester recorded: the result, importance, remark,
 * photo and how it is to be dealt with.
 */
public class CheckItem {
    /**
     * From item_id to radioButton, nothing in this class writes these fields except
     * setStandard_range and setResult_map, so they keep whatever values the object was built with.
     */
    private long item_id;
    private String category;
    private String inspection_item;
    private String inspection_sub_item;
    private String instructions;
    private String notice;
    private String standard_range;
    private String repair_plan;
    private int isCustom;
    private boolean radioButton;
    /** Result text to the importance the service gives it: "normal", "suggest_deal" or "deal". */
    private Map<String, String> result_map;

    private boolean check;
    private String result_option;
    private String importance;
    private int importance_id;
    private String remark;
    private String deal_method;
    private String photo_url;
    private String photo_loacal_path;
    private String aliFilePath;
    private boolean uploaded;

    public long getItem_id() { return item_id; }
    public String getCategory() { return category; }
    public String getInspection_item() { return inspection_item; }
    public String getInspection_sub_item() { return inspection_sub_item; }
    public String getInstructions() { return instructions; }
    public String getNotice() { return notice; }
    public String getStandard_range() { return standard_range; }
    public void setStandard_range(String standard_range) { this.standard_range = standard_range; }
    public String getRepair_plan() { return repair_plan; }
    public int getIsCustom() { return isCustom; }
    public boolean isRadioButton() { return radioButton; }
    public void setResult_map(Map<String, String> result_map) { this.result_map = result_map; }

    /** Result text to the string id of the importance it stands for (R.string.status_normal, status_suggest_deal or status_deal). */
    public Map<String, Integer> getResult_map() {
        // A missing map gives null, not an empty map, so callers must check for it.
        if (result_map == null) {
            return null;
        }
        // A new map on each call, in the stored map's iteration order; changing it leaves
        // result_map unchanged.
        Map<String, Integer> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> result : result_map.entrySet()) {
            // Only the exact words "deal" and "suggest_deal" are matched, and any other value,
            // null included, counts as normal. Example:
            // {"Worn":"deal","Low":"suggest_deal","Ok":"x"} gives Worn to status_deal, Low to
            // status_suggest_deal and Ok to status_normal.
            map.put(result.getKey(), "deal".equals(result.getValue()) ? R.string.status_deal
                    : "suggest_deal".equals(result.getValue()) ? R.string.status_suggest_deal : R.string.status_normal);
        }
        return map;
    }

    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    /**
     * An unset result reads as the empty string, never null, unlike the other getters here.
     */
    public String getResult_option() { return result_option == null ? "" : result_option; }
    public void setResult_option(String result_option) { this.result_option = result_option; }
    public String getImportance() { return importance; }
    public void setImportance(String importance) { this.importance = importance; }
    public int getImportance_id() { return importance_id; }
    public void setImportance_id(int importance_id) { this.importance_id = importance_id; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getDeal_method() { return deal_method; }
    public void setDeal_method(String deal_method) { this.deal_method = deal_method; }
    public String getPhoto_url() { return photo_url; }
    public void setPhoto_url(String photo_url) { this.photo_url = photo_url; }
    public String getPhoto_loacal_path() { return photo_loacal_path; }
    public void setPhoto_loacal_path(String photo_loacal_path) { this.photo_loacal_path = photo_loacal_path; }
    public String getAliFilePath() { return aliFilePath; }
    public void setAliFilePath(String aliFilePath) { this.aliFilePath = aliFilePath; }
    public boolean isUploaded() { return uploaded; }
    public void setUploaded(boolean uploaded) { this.uploaded = uploaded; }
}
