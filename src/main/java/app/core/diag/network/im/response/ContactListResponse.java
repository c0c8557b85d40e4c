/*
 * Carries the users a friend search returned as a list of ContactUser objects held in data, next
 * to the base response fields.
 */
package app.core.diag.network.im.response;

import app.api.BaseResponse;
import app.home.user.ContactUser;

import java.util.List;

/** The users a search found. */
public class ContactListResponse extends BaseResponse {
    private List<ContactUser> data;

    public List<ContactUser> getData() {
        return data;
    }

    public void setData(List<ContactUser> data) {
        this.data = data;
    }
}
