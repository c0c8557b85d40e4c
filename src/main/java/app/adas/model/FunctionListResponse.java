/*
 * Response wrapper whose data payload is a list of FunctionModel entries, null until set.
 */
package app.adas.model;

import app.api.BaseResponse;
import java.util.ArrayList;

public class FunctionListResponse extends BaseResponse {
	private ArrayList<FunctionModel> data;

	public ArrayList<FunctionModel> getData() {
		return data;
	}

	public void setData(ArrayList<FunctionModel> data) {
		this.data = data;
	}
}
