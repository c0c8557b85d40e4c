package app.framework.pro.module.user.service;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.feature.account.model.UserInfo;
import app.api.DeleteRecordsResult;
import ext.base.app.model.user.bean.ChatHistoryResponse;
import lib.base.app.network.user.model.CityListResponse;
import lib.base.app.network.user.model.UserAreaResponse;
import app.framework.pro.module.user.model.UserUpdateBody;
import common.http.client.RequestParams;
import core.app.pro.module.user.model.CountryListResult;
import core.app.pro.module.user.model.LoginResult;
import core.app.pro.module.user.model.RegistResult;
import core.app.pro.module.user.model.UserExistsResult;
import core.net.exception.RequestException;
import app.user.bean.UserInfoResult;

/**
 * The account server's user calls: registering, picture and SMS verification codes, whether a user
 * name is taken, the countries and cities, and the signed-in user's details and area. Each URL comes
 * from its config key, else the account host.
 */
public class SubUserService extends BaseApi {

    public static final String USER_API_URL = "http://account.vendor.example/userapi/";

    public SubUserService(Context context) {
        super(context);
    }

    public final String getUserApiUrl(String key) {
        String url = getServiceUrl(key);
        return TextUtils.isEmpty(url) ? USER_API_URL + key : url;
    }

    public final <T> T post(String key, RequestParams params, Class<T> type) throws RequestException {
        String json = httpManager.post(getUserApiUrl(key), params);
        return TextUtils.isEmpty(json) ? null : parseJson(json, type);
    }

    /**
     * Registers an account: by user name (a picture code) or by mobile number (an SMS code), with
     * the e-mail, the country and the shop details the register screen collects.
     */
    public RegistResult register(String ncode, String userName, String mobileUserName, String mobile, String question,
                                 String verifyCode, String password, String appId, String nickname, String email,
                                 int userType, String zipcode, String company, String address, String contact,
                                 String phone, String fixedPhone, String serviceStation, String serviceStationCode)
            throws RequestException {
        RequestParams params = new RequestParams();
        params.put("ncode", ncode);
        params.put("username", TextUtils.isEmpty(userName) ? mobileUserName : userName);
        params.put("mobile", mobile);
        params.put("question", question);
        params.put("verify_code", verifyCode);
        params.put("password", password);
        params.put("app_id", appId);
        params.put("nickname", nickname);
        params.put("email", email);
        params.put("user_type", String.valueOf(userType));
        params.put("zipcode", zipcode);
        params.put("company", company);
        params.put("address", address);
        params.put("contact", contact);
        params.put("phone", phone);
        params.put("fixed_phone", fixedPhone);
        params.put("service_station", serviceStation);
        params.put("service_station_code", serviceStationCode);
        return post("register", params, RegistResult.class);
    }

    /**
     * Asks for a verification code for account (a user name or a mobile number); type "2" answers
     * the address of a picture code, "3" sends it by SMS.
     */
    public DeleteRecordsResult sendVerifyCode(String account, String lang, String type) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("lan", lang);
        params.put("type", type);
        return post("sendVerifyCode", params, DeleteRecordsResult.class);
    }

    public DeleteRecordsResult checkVerifyCode(String account, String verifyCode) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("verify_code", verifyCode);
        return post("checkVerifyCode", params, DeleteRecordsResult.class);
    }

    public UserExistsResult checkUserExists(String userName) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("username", userName);
        return post("checkUserExists", params, UserExistsResult.class);
    }

    public CountryListResult getCountryList(String lang) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("lan", lang);
        return post("getCountryList", params, CountryListResult.class);
    }

    /** The areas under a code, named in lang: a country's provinces, a province's cities. */
    public CityListResponse getCityList(String lang, String provinceCode) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("lan", lang);
        params.put("pcode", provinceCode);
        return post("getCityList", params, CityListResponse.class);
    }

    /** The area (country, province, city) saved for userId, or for the signed-in user when null. */
    public UserAreaResponse getUserArea(String lang, String userId) throws RequestException {
        return post("getUserArea", userParams(lang, userId), UserAreaResponse.class);
    }

    /** Saves the signed-in user's area by its codes. */
    public DeleteRecordsResult saveArea(String nationCode, String provinceCode, String cityCode)
            throws RequestException {
        RequestParams params = getDefaultParams();
        params.put("ncode", nationCode);
        params.put("pcode", provinceCode);
        params.put("ccode", cityCode);
        return post("saveArea", signParams(params), DeleteRecordsResult.class);
    }

    /** The details (e-mail and whether it is bound, country) of userId, or of the signed-in user when null. */
    public ChatHistoryResponse queryUsers(String lang, String userId) throws RequestException {
        return post("getUserInfo", userParams(lang, userId), ChatHistoryResponse.class);
    }

    /** Sets the signed-in user's sex: "1" male, "0" female; once set, the kept user holds it too. */
    public DeleteRecordsResult updateSex(String sex) throws RequestException {
        RequestParams params = getDefaultParams();
        params.put("sex", sex);
        DeleteRecordsResult result = post("updateUserInfo", signParams(params), DeleteRecordsResult.class);
        UserInfo user = PreferenceHelper.getInstance(context).getObject(UserInfo.class);
        if (result != null && result.getCode() == 0 && user != null) {
            user.sex = sex;
            PreferenceHelper.getInstance(context).saveObject(user);
        }
        return result;
    }

    /** Changes the signed-in user's details: only the fields set in body are sent. */
    public DeleteRecordsResult updateUserInfo(UserUpdateBody body) throws RequestException {
        RequestParams params = getDefaultParams();
        if (body.getNickname() != null) {
            params.put("nick_name", body.getNickname());
        }
        if (body.getMobile() != null) {
            params.put("mobile", body.getMobile());
        }
        return post("updateUserInfo", signParams(params), DeleteRecordsResult.class);
    }

    private RequestParams userParams(String lang, String userId) {
        RequestParams params = getDefaultParams();
        params.put("lan", lang);
        if (userId != null) {
            params.put("cc", userId);
        }
        return signParams(params);
    }

    /** Signs in with a user name (or mobile number) and password. */
    public LoginResult login(String userName, String password) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("username", userName);
        params.put("password", password);
        return post("login", params, LoginResult.class);
    }

    /** Activates a device (serial number and activation code) for the user; the server decides. */
    public DeleteRecordsResult activateConnector(String userName, String serialNo, String activateCode)
            throws RequestException {
        RequestParams params = new RequestParams();
        params.put("username", userName);
        params.put("serialNo", serialNo);
        params.put("activateCode", activateCode);
        return post("activateConnector", params, DeleteRecordsResult.class);
    }

    /** Changes a sub-account: its end time (ms) and the remark its main account gives it. */
    public DeleteRecordsResult modifySubUser(String subCc, long endTime, String id, String remark)
            throws RequestException {
        RequestParams params = new RequestParams();
        params.put("sub_cc", subCc);
        params.put("end_time", String.valueOf(endTime));
        params.put("id", id);
        params.put("remark", remark);
        return post("modifySubUser", params, DeleteRecordsResult.class);
    }

    /** The details (name, mobile) of account cc, in lang; a null cc asks for the signed-in user. */
    public UserInfoResult getUserInfo(String lang, String cc) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("lan", lang);
        if (!TextUtils.isEmpty(cc)) {
            params.put("cc", cc);
        }
        return post("getUserInfo", signParams(params), UserInfoResult.class);
    }
}
