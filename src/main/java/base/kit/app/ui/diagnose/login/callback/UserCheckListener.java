package base.kit.app.ui.diagnose.login.callback;

import base.kit.app.model.sync.bean.AccountInfo;
import base.kit.app.model.sync.bean.ProfileInfo;
import base.kit.app.model.sync.bean.TokenInfo;

/** Hears how a report sync sign-in (UserCheckDialog) went and what it returned. */
public interface UserCheckListener {
    void onLoginResult(boolean login);

    void onProfileInfo(ProfileInfo userInfo);

    void onAccountInfo(AccountInfo userInfo);

    void onTokenInfo(TokenInfo userInfo);
}
