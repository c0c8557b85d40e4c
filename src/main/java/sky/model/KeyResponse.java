/*
 * Reply type of matchKey and findKeyById, adding a KeyInfo result to the BaseResponse fields.
 */
package sky.model;

import app.api.BaseResponse;
import app.chery.report.KeyInfo;

public class KeyResponse extends BaseResponse {

    public KeyInfo getResult() {
        return result;
    }

    public void setResult(KeyInfo result) {
        this.result = result;
    }

    private KeyInfo result;
}
