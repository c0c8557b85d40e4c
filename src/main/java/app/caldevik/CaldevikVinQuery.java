/*
 * Runs a two-step lookup. First it fetches the logged-in user's info in the background through
 * BaseRequest (REQ_GET_USER_CC). On success it passes that user's mobile, user name and token,
 * along with the stored vin and memo, to CaldevikRequester.queryVin. The outcome goes to the
 * ResultCallback, where every failure is reported with level -200 except a user-info answer that
 * is not successful, which passes the server's code.
 */
package app.caldevik;

import android.content.Context;

import app.caldevik.api.CaldevikRequester;
import app.caldevik.model.JingdongResult;
import app.callback.ProgressCallback;
import app.core.base.util.lang.LanguageUtil;
import core.net.exception.RequestException;
import app.request.BaseRequest;
import app.user.bean.ChatHistory;
import app.user.bean.UserInfoResult;
import app.framework.pro.module.user.service.SubUserService;
import app.util2.NetworkUtils;

public class CaldevikVinQuery extends BaseRequest {

    public interface ResultCallback{

        void onSuccess(int action, JingdongResult result);

        void onError(int action, int level);
    }

    /**
     * Action code used with request() and matched in doInBackground, onSuccess and onFailure.
     */
    private static final int REQ_GET_USER_CC = 2104;
    private ChatHistory chatHistory;
    private String vin, memo;
    private ResultCallback callback;
    private CaldevikRequester requester;

    public CaldevikVinQuery(Context context) {
        super(context);
        requester = new CaldevikRequester(context);
    }

    /**
     * vin and memo are stored before the request, because onSuccess reads them later for queryVin.
     */
    public void query(String vin, String memo) {
        this.vin = vin;
        this.memo = memo;
        request(REQ_GET_USER_CC);
    }

    @Override
    public Object doInBackground(int action) throws RequestException {
        switch (action) {
            case REQ_GET_USER_CC:
                SubUserService service = new SubUserService(context);
                return service.getUserInfo(LanguageUtil.getCurrentLanguage(),null);
        }
        // Any other action is left to BaseRequest.
        return super.doInBackground(action);
    }

    @Override
    public void onFailure(int action, int code, Object result) {
        switch (action) {
            case REQ_GET_USER_CC:
                if (callback != null) {
                    // -200 is the generic failure level here, and JingdongLauncher shows no toast
                    // for it.
                    callback.onError(action, -200);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int action, Object result) {
        switch (action) {
            case REQ_GET_USER_CC:
                if (result != null) {
                    // The result is cast to UserInfoResult without a check, so doInBackground must
                    // return that type for this action.
                    UserInfoResult userInfoResult = (UserInfoResult) result;
                    if (userInfoResult.isSuccess()) {
                        chatHistory = userInfoResult.getData();
                        try {
                            requester.queryVin(chatHistory.getMobile(), NetworkUtils.getUserToken(context), chatHistory.getUser_name(), vin, memo, new ProgressCallback<JingdongResult>() {
                                @Override
                                public void onProgress(int state, int progress, int total, String fileName, JingdongResult object) {
                                    // Only progress state 4 forwards the JingdongResult; any other
                                    // state is reported as an error with level -200.
                                    if (4 == state) {
                                        if (callback != null) {
                                            callback.onSuccess(action, object);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onError(action, -200);
                                        }
                                    }
                                }
                            });
                        } catch (RequestException e) {
                            // A RequestException here is printed and reported with the generic
                            // failure level.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(action, -200);
                            }
                        }

                    }else{
                        if (callback != null) {
                            // The server's own code becomes the level, which lets callers tell it
                            // apart from the generic -200.
                            callback.onError(action, userInfoResult.getCode());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(action, -200);
                    }
                }
                break;

        }
    }

    /**
     * A null callback means results and errors are dropped silently.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

}
