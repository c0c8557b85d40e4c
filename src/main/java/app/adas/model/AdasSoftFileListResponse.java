/*
 * Response wrapper whose data payload is a list of AdasSoftFileBean entries; data is null until
 * set.
 */
package app.adas.model;

import app.api.BaseResponse;
import java.util.ArrayList;

public class AdasSoftFileListResponse extends BaseResponse {
	private ArrayList<AdasSoftFileBean> data;

	public ArrayList<AdasSoftFileBean> getData() {
		return data;
	}

	public void setData(ArrayList<AdasSoftFileBean> data) {
		this.data = data;
	}
}
