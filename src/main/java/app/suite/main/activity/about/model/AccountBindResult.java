package app.suite.main.activity.about.model;

import app.api.BaseResponse;

/** Answer of the reward service's "is a payment account bound" check; code 10017 means not bound. */
public class AccountBindResult extends BaseResponse {
}
