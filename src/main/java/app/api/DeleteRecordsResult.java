package app.api;

/**
 * Answer of the delete and bind calls: the common code and message plus the server's data value.
 */
public class DeleteRecordsResult extends BaseResponse {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
