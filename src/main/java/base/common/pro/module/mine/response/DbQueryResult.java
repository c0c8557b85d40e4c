package base.common.pro.module.mine.response;

import java.util.List;

import app.api.BaseResponse;
import base.common.pro.module.mine.model.SoftwareItem;

/** Answer of the business database query: the connector's paid businesses. */
public class DbQueryResult extends BaseResponse {
    private List<SoftwareItem> dbList;

    public List<SoftwareItem> getDbList() { return dbList; }
    public void setDbList(List<SoftwareItem> dbList) { this.dbList = dbList; }
}
