/*
 * Response wrapper whose data payload is a list of AdasProduct entries, null until set.
 */
package app.adas.model;

import app.adas.AdasProduct;
import app.api.BaseResponse;
import java.util.List;

public class SoftwareListResponse extends BaseResponse {
	private List<AdasProduct> data;

	public List<AdasProduct> getData() {
		return data;
	}

	public void setData(List<AdasProduct> data) {
		this.data = data;
	}
}
