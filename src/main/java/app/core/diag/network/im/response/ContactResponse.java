/*
 * Carries the base response fields plus one ContactInfo describing the user the friend request
 * concerned.
 */
package app.core.diag.network.im.response;

import app.api.BaseResponse;

/** The answer to a friend request. */
public class ContactResponse extends BaseResponse {
    private ContactInfo data;

    public ContactInfo getData() {
        return data;
    }

    public void setData(ContactInfo data) {
        this.data = data;
    }
}
