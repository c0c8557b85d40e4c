/*
 * Response bean holding the code items. It can reduce them to the plain code strings whose show
 * flag is set.
 */
package e.h.x.f.d.bean;

import app.api.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CodeList extends BaseResponse {

    /**
     * code标签列表
     */
    private List<CodeItem> codes;

    public List<CodeItem> getCodes() {
        return codes;
    }

    /**
     * Builds a new list on each call and keeps the item order. A null or empty item list gives an
     * empty list, never null, and a shown item with a null code adds a null entry.
     */
    public List<String> getShowCodes() {
        List<String> showCodeList = new ArrayList<>();
        if (codes == null || codes.isEmpty()) {
            return showCodeList;
        }
        for (CodeItem codeItem : codes) {
            if (codeItem.getIsShow()) {
                showCodeList.add(codeItem.getCode());
            }
        }
        return showCodeList;
    }

    public void setCodes(List<CodeItem> codes) {
        this.codes = codes;
    }

}
