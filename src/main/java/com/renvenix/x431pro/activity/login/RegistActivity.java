/*
 * Drives the account sign-up screen. It collects a username, password, confirmation, email and
 * optional zip code, and either an image captcha or an SMS code; some builds and locales also ask
 * for service-station or Japanese contact fields. Each field is checked as it is typed or when it
 * gains or loses focus, and the result is kept in a boolean flag per field. The register click
 * checks those flags in a fixed order before sending the request. Every server call goes out as an
 * integer request code through selectMenuItem, and doInBackground, onSuccess and onFailure switch
 * on the same codes. A Timer feeds a main-thread Handler that runs the resend countdown, and a
 * pipe-delimited data file carries the chosen country between the country picker and initViews.
 */
package com.renvenix.x431pro.activity.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.android.flexbox.FlexboxLayout;

import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.config.AppConfig;
import app.core.main.home.cache.CacheClearer;
import core.app.pro.feature.account.RegistCache;
import app.regist.RegistSteps;
import core.app.pro.feature.print.PrintInfoUtil;
import app.report2.TitleMenuListener;
import app.chery.report.FileUtils;
import app.api.DeleteRecordsResult;
import core.app.pro.module.user.model.CountryInfo;
import core.app.pro.module.user.model.CountryListResult;
import core.app.pro.module.user.model.PasswordChecker;
import core.app.pro.module.user.model.RegistResult;
import core.app.pro.module.user.model.UserExistsResult;
import app.framework.pro.module.user.service.SubUserService;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.ProductUtils;
import app.util2.StringUtils;
import app.util.FileUtil;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as both the click listener and the focus listener for its own buttons and fields, so
 * onClick and onFocusChange dispatch on the view id.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public Spinner countrySpinner;
    public Button refreshButton, registButton, getCodeButton;
    public CheckBox agreeCheckBox;
    public FlexboxLayout agreementLayout;

    public EditText usernameEdit, passwordEdit, confirmPasswordEdit, emailEdit, zipCodeEdit, identifyCodeEdit,
            companyEdit, addressEdit, jpPhoneEdit, jpZipEdit, phoneEdit, phoneIdentifyEdit, serviceStationEdit, contactEdit;
    public TextView privacyPolicyView, serviceAgreementView;
    public ImageView captchaImage;
    /**
     * Request codes: one value per background call. Each code travels unchanged through
     * selectMenuItem, doInBackground, onSuccess and onFailure, so a new request needs a constant
     * here and a matching case in each of those switches. The country picker activity uses the
     * separate request code 1, not countryRequest.
     */
    public final int registRequest = 200, captchaRequest = 201, sendPhoneCodeRequest = 2011,
            countryRequest = 202, checkCaptchaRequest = 203, checkPhoneCodeRequest = 2031, checkUsernameRequest = 204;
    public LinearLayout phoneContentPanel, phoneIdentifyPanel, identifyCodePanel;
    public ArrayAdapter<String> countryAdapter, defaultCountryAdapter;
    /**
     * 0 means image-captcha mode, with the country and email panels shown. 1 means phone/SMS mode,
     * where onCreate hides the country and email panels and initViews hides the captcha panel.
     * Many handlers branch on this value.
     */
    public int registerMode = 0;
    public ArrayList<String> countryNames = new ArrayList<>(), defaultCountryNames = new ArrayList<>();
    public ArrayList<CountryInfo> countryList;
    public CountryInfo selectedCountry;
    public SubUserService apiService;
    /**
     * File names resolved against PathUtils.getDataPath(). The captcha file is deleted after a
     * successful registration. The country info file holds the picker result between
     * onActivityResult and initViews.
     */
    public String captchaFileName, countryInfoFileName;
    /**
     * errorEditText and pendingError carry one field's error text across a pause. onPause stores
     * and clears it, and onResume puts it back on the same field.
     */
    public EditText errorEditText;
    public String pendingError;

    // Result codes of the register request
    public final int successCode = 0;
    /**
     * Server result codes that get their own toast in showRegisterError. Any other nonzero code
     * falls to the default generic failure toast.
     */
    public final int errorCode1024 = 1024;
    public final int errorCode1025 = 1025;
    public final int errorCode30001 = 30001;
    public final int errorCode30002 = 30002;
    public final int errorCode30003 = 30003;
    public final int errorCode30006 = 30006;
    public final int errorCode30007 = 30007;
    public final int errorCode30009 = 30009;
    public final int errorCode30010 = 30010;
    public final int errorCode30011 = 30011;
    public final int errorCode30012 = 30012;
    public final int errorCode30013 = 30013;
    public final int errorCode30014 = 30014;
    public final int errorCode30015 = 30015;
    public final int errorCode30027 = 30027;
    public String countryCode, captchaUrl, identifyCode, userName, phone, phoneIdentifyCode, email;
    public String password, confirmPassword, jpPhone, jpZipCode, zipCode;
    public String contact, serviceStation, company, address, serviceStationCode;
    /**
     * Replaced with the map loaded from RegistCache on a successful registration; the
     * username-to-password entry is then added and saved.
     */
    public HashMap<String, String> erpParams = new HashMap<>();
    public Timer countdownTimer = null;
    public CountdownTask countdownTask;
    /**
     * countdownLimitSeconds is the SMS resend wait in phone mode, and shortCountdownSeconds is the
     * captcha refresh wait in captcha mode. Values are in seconds, because CountdownTask fires
     * once per second.
     */
    public final int maxTimeout = 300, countdownLimitSeconds = 60, shortCountdownSeconds = 10;
    /**
     * Decremented by one on each countdown message and reset to the mode's starting value when it
     * reaches zero. onCreate overwrites this initial value per mode.
     */
    public int countdownSeconds = countdownLimitSeconds;
    /**
     * Gate for the register request: onClick refuses to send until every flag is true. Fields the
     * current mode or build does not show are preset to true (email in phone mode; phone and phone
     * code in captcha mode; captcha code in phone mode; zip code when no zip is needed), so only
     * visible fields can block.
     */
    public boolean usernameValid, emailValid, identifyCodeValid, phoneValid, phoneCodeValid, passwordValid, confirmPasswordValid, zipCodeValid;
    /**
     * Message "what" values handled by messageHandler. Both the background callbacks and the Timer
     * thread post them, so the handling always happens on the main thread.
     */
    public final int countryListMessage = 1, spinnerMessage = 4, countdownMessage = 5;
    public MessageDialog tipDialog;
    public SystemDialogReceiver systemDialogReceiver;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                // Fills the spinner in the order of the R.array.country_list resource, not in
                // server order. An ncode in the resource that is missing from countryList is
                // skipped, and server countries absent from the resource never appear.
                case countryListMessage:
                    String[] countryArray = getResources().getStringArray(R.array.country_list);
                    countryNames.clear();

                    for (String country : countryArray) {
                        // The break keeps only the first server entry per ncode, so a duplicate
                        // ncode from the server adds just one name.
                        for (CountryInfo info : countryList) {
                            if (info.getNcode().equals(country)) {
                                countryNames.add(info.getDisplay());
                                break;
                            }
                        }
                    }

                    // The handler can run after the activity is gone. Skipping the adapter work
                    // when context is null avoids building views on a dead screen.
                    if (context != null) {
                        countryAdapter = new ArrayAdapter<>(context, R.layout.layout_register_spinner_checked_view, countryNames);
                        countrySpinner.setAdapter(countryAdapter);
                        countryAdapter.setDropDownViewResource(R.layout.country_display_item);

                        String nationPath = PathUtils.getDataPath() + "nation.dat";
                        File nationFile = new File(nationPath);

                        // nation.dat holds the display name written by the spinner's
                        // onItemSelected. Only its first line is read, and it is compared to the
                        // names case-insensitively to restore the last choice.
                        if (nationFile.exists()) {
                            try {
                                BufferedReader countryReader = new BufferedReader(new FileReader(nationPath));
                                String savedCountry = countryReader.readLine();

                                if (savedCountry != null && !countryNames.isEmpty()) {
                                    // No break: if two names match the saved text, the last match
                                    // ends up selected.
                                    for (int i = 0; i < countryNames.size(); i++) {
                                        if (countryNames.get(i).equalsIgnoreCase(savedCountry)) {
                                            countrySpinner.setSelection(i);
                                        }
                                    }
                                }

                                countryReader.close();
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                    break;
                // Shows a single-entry spinner. The entry is either the "select country" prompt
                // or, in no-zip mode, the saved country's display name that initViews placed in
                // defaultCountryNames before posting this message.
                case spinnerMessage:
                    if (defaultCountryNames.size() == 0) {
                        defaultCountryNames.clear();
                        defaultCountryNames.add(getResources().getString(R.string.register_select_contury));
                    }

                    if (context != null) {
                        defaultCountryAdapter = new ArrayAdapter<>(context, R.layout.layout_register_spinner_checked_view, defaultCountryNames);
                        countrySpinner.setAdapter(defaultCountryAdapter);
                    }
                    break;
                // One countdown tick. For example, in phone mode starting at 60, the first tick
                // shows "60" and leaves 59. After 60 ticks the value is 0, and the 61st tick
                // restores the button, resets the counter and cancels the timer. The button is
                // therefore disabled for about a minute. Captcha mode does the same on the refresh
                // button, starting from 10.
                case countdownMessage:
                    if (countdownSeconds != 0) {
                        if (registerMode == 1) {
                            if (getCodeButton.isEnabled()) {
                                getCodeButton.setEnabled(false);
                            }

                            // The post-decrement shows the current value and then lowers it, so
                            // the text counts 60, 59, ... 1, and zero is never displayed.
                            getCodeButton.setText(String.valueOf(countdownSeconds--));
                        } else {
                            if (refreshButton.isEnabled()) {
                                refreshButton.setEnabled(false);
                            }

                            refreshButton.setText(getString(R.string.retrieve_wait, countdownSeconds--));
                        }
                    } else {
                        if (registerMode == 1) {
                            getCodeButton.setText(getString(R.string.register_get_identify_code));

                            if (!getCodeButton.isEnabled()) {
                                getCodeButton.setEnabled(true);
                            }

                            // Reset to each mode's own starting value, so the next startCountdown
                            // begins at a full count. cancelTimer below stops further ticks.
                            countdownSeconds = countdownLimitSeconds;
                        } else {
                            if (!refreshButton.isEnabled()) {
                                refreshButton.setEnabled(true);
                            }

                            refreshButton.setText(R.string.register_get_identify_code);
                            countdownSeconds = shortCountdownSeconds;
                        }

                        cancelTimer();
                    }

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the HD or standard layout. Both must contain every view id looked up in initViews,
        // or findViewById returns null and the later calls fail.
        setContentView(AppUtils.isHdLayout(context) ? R.layout.layout_regist_hd_pro : R.layout.layout_regist);
        setTitle(R.string.user_guide_register);

        // Arms the one-time tip dialog only on a fresh start, not when the activity is being
        // recreated from saved state. initViews reads and clears the flag.
        if (savedInstanceState == null) {
            PreferenceHelper.getInstance(context).putBoolean("REGIST_SHOWTIPS", true);
        }

        if (GDApplication.isSpecialEdition()) {
            hideNewSessionIcons();
        }

        // Phone/SMS mode applies only when phone registration is on and neither block-chain check
        // is true. Otherwise the captcha flow is used.
        if (AppUtils.isPhoneRegister(context) && !AppUtils.isBlockChain(context) && !AppUtils.isBlockChainVariant(context)) {
            registerMode = 1;
            countdownSeconds = countdownLimitSeconds;
            findViewById(R.id.contentPanel_country).setVisibility(View.GONE);
            findViewById(R.id.contentPanel_email).setVisibility(View.GONE);
            // Email is hidden in this mode, so its flag is preset to let the register check pass.
            emailValid = true;
            // A fixed country code string, because the country panel is hidden and no spinner
            // choice can set one in this mode.
            countryCode = "143";
        } else {
            registerMode = 0;
            countdownSeconds = shortCountdownSeconds;
        }

        // Every title-menu item, whatever its index, leads home.
        setTitleMenuListener(new TitleMenuListener() {
            @Override
            public void onItemClick(int index, View view) {
                goHome();
            }
        });

        // Listens for system-dialog close broadcasts so the tip dialog can be dismissed and
        // re-armed. onDestroy unregisters it.
        systemDialogReceiver = new SystemDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(systemDialogReceiver, filter);
        LinearLayout stepLayout = (LinearLayout) findViewById(R.id.layout_regist_step);
        RegistSteps.fillSteps(context, stepLayout, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PreferenceHelper.getInstance(context).putBoolean("REGIST_SHOWTIPS", true);
        Logger.info("tag", "regist: onNewIntent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering because a second unregisterReceiver call on
        // the same receiver throws IllegalArgumentException.
        if (systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver);
            systemDialogReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the flag the receiver set when it dismissed the tip. initViews below then shows
        // the tip again, because the receiver also set the preference back to true.
        if (tipDismissed) {
            tipDismissed = false;
        }

        // Runs on every resume. It rebinds all views, resets selectedCountry and re-reads field
        // text. Text watchers are added only once thanks to textWatchersAdded, while the click,
        // focus, spinner and touch listeners are simply set again and replace the earlier ones.
        initViews();

        // In zip-code builds the country list is fetched again on each resume. The reply reaches
        // countryListMessage through onSuccess.
        if (AppUtils.needsZipCode(context)) {
            selectMenuItem(countryRequest);
        }

        // Puts back the error that onPause stripped from the focused field.
        if (pendingError != null) {
            errorEditText.setError(pendingError);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The checks run in a fixed order, and only the first field that is both focused and in
        // error is saved. Its error is cleared so the error popup does not stay attached while
        // paused; onResume restores it. Only one field can be focused at a time, so at most one
        // match is possible in practice.
        if (usernameEdit.getError() != null && usernameEdit.isFocused()) {
            pendingError = usernameEdit.getError().toString();
            errorEditText = usernameEdit;
            usernameEdit.setError(null);
        } else if (confirmPasswordEdit.getError() != null && confirmPasswordEdit.isFocused()) {
            pendingError = confirmPasswordEdit.getError().toString();
            errorEditText = confirmPasswordEdit;
            confirmPasswordEdit.setError(null);
        } else if (passwordEdit.getError() != null && passwordEdit.isFocused()) {
            pendingError = passwordEdit.getError().toString();
            errorEditText = passwordEdit;
            passwordEdit.setError(null);
        } else if (emailEdit.getError() != null && emailEdit.isFocused()) {
            pendingError = emailEdit.getError().toString();
            errorEditText = emailEdit;
            emailEdit.setError(null);
        } else if (identifyCodeEdit.getError() != null && identifyCodeEdit.isFocused()) {
            pendingError = identifyCodeEdit.getError().toString();
            errorEditText = identifyCodeEdit;
            identifyCodeEdit.setError(null);
        } else if (phoneIdentifyEdit.getError() != null && phoneIdentifyEdit.isFocused()) {
            pendingError = phoneIdentifyEdit.getError().toString();
            errorEditText = phoneIdentifyEdit;
            phoneIdentifyEdit.setError(null);
        } else if (phoneEdit.getError() != null && phoneEdit.isFocused()) {
            pendingError = phoneEdit.getError().toString();
            errorEditText = phoneEdit;
            phoneEdit.setError(null);
        } else if (zipCodeEdit.getError() != null && zipCodeEdit.isFocused()) {
            pendingError = zipCodeEdit.getError().toString();
            errorEditText = zipCodeEdit;
            zipCodeEdit.setError(null);
        } else {
            // No focused field had an error, so any earlier saved error is dropped and onResume
            // restores nothing.
            pendingError = null;
            errorEditText = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public final void initViews() {
        // A three-step progress bar is shown when neither a wallet step nor a print-info step
        // follows registration, and a four-step bar otherwise. This matches the choice of next
        // activity in onSuccess. The second step's label becomes the print-info text when that
        // step applies.
        if (!ProductUtils.needsWallet(context) && !PrintInfoUtil.needsPrintInfo()) {
            findViewById(R.id.progressPanelContainer_3steps).setVisibility(View.VISIBLE);
            findViewById(R.id.progressPanelContainer_4steps).setVisibility(View.GONE);
        } else {
            TextView tvShowWhatForWat = (TextView) findViewById(R.id.tv_step2);

            if (PrintInfoUtil.needsPrintInfo()) {
                tvShowWhatForWat.setText(R.string.regist_print_info);
            }

            findViewById(R.id.progressPanelContainer_3steps).setVisibility(View.GONE);
            findViewById(R.id.progressPanelContainer_4steps).setVisibility(View.VISIBLE);
        }

        // Japanese locale only: shows the extra contact block and binds its fields. onClick and
        // doInBackground read these fields only under the same locale check, because they stay
        // unbound in other locales.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ja")) {
            findViewById(R.id.jp_info).setVisibility(View.VISIBLE);
            companyEdit = (EditText) findViewById(R.id.edit_company);
            addressEdit = (EditText) findViewById(R.id.edit_address);
            jpPhoneEdit = (EditText) findViewById(R.id.edit_phonenum);
            jpZipEdit = (EditText) findViewById(R.id.edit_jpzipcode);
        } else {
            findViewById(R.id.jp_info).setVisibility(View.GONE);
        }

        apiService = new SubUserService(context);
        captchaFileName = "codepic.png";
        countryInfoFileName = "countryInfo.ini";
        usernameEdit = (EditText) findViewById(R.id.edit_username);

        if (AppUtils.isBlockChain(context) || AppUtils.isBlockChainVariant(context)) {
            usernameEdit.setHint(R.string.register_hint_username_block_chain);
        }

        passwordEdit = (EditText) findViewById(R.id.edit_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.edit_confirmpass);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        countrySpinner = (Spinner) findViewById(R.id.country);
        // Reset each resume. onActivityResult runs before onResume, so a country picked just now
        // is written to the info file first and then read back into selectedCountry below.
        selectedCountry = null;
        zipCodeEdit = (EditText) findViewById(R.id.edit_zipcode);
        identifyCodeEdit = (EditText) findViewById(R.id.edit_identifycode);
        // Captcha codes are capped at four characters. The text watcher and onFocusChange send a
        // server check exactly when the length reaches four.
        identifyCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneIdentifyEdit = (EditText) findViewById(R.id.edit_phoneidentifycode);
        phoneContentPanel = (LinearLayout) findViewById(R.id.contentPanel_phone);
        phoneIdentifyPanel = (LinearLayout) findViewById(R.id.contentPanel_phoneidentifycode);
        identifyCodePanel = (LinearLayout) findViewById(R.id.contentPanel_identifycode);

        // The service-station fields exist only in a ViewStub. After the first inflate the stub is
        // replaced in the view tree, so on later resumes findViewById returns null. The null check
        // stops a second inflate, while the inflated fields are still found.
        if (AppUtils.needsServiceStationInfo(context) && AppUtils.isPhoneRegister(context)) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_lqfx_info);

            if (viewStub != null) {
                viewStub.inflate();
            }

            serviceStationEdit = (EditText) findViewById(R.id.edit_service_station);
            companyEdit = (EditText) findViewById(R.id.edit_company);
            addressEdit = (EditText) findViewById(R.id.edit_address);
            contactEdit = (EditText) findViewById(R.id.edit_contacts);
            serviceStationEdit.setOnFocusChangeListener(this);
            companyEdit.setOnFocusChangeListener(this);
            addressEdit.setOnFocusChangeListener(this);
            contactEdit.setOnFocusChangeListener(this);
        }

        // Without zip codes the zip field is hidden and treated as valid. The country comes from
        // the info file written by onActivityResult. For example, the line "Name|12|1|34|" splits
        // on the pipe into four values, because Java's split drops the trailing empty string,
        // giving display "Name" and ncode "12".
        if (!AppUtils.needsZipCode(context)) {
            zipCodeEdit.setVisibility(View.GONE);
            zipCodeValid = true;
            String countryPath = PathUtils.getDataPath() + countryInfoFileName;
            File countryFile = new File(countryPath);

            if (countryFile.exists()) {
                selectedCountry = readCountryInfo(countryPath);
                defaultCountryNames.clear();
                defaultCountryNames.add(selectedCountry.getDisplay());
                countryCode = selectedCountry.getNcode();
            }
        }

        // Queued rather than run at once, so the spinner adapter is set after initViews returns
        // and after defaultCountryNames has been updated above.
        messageHandler.sendEmptyMessage(spinnerMessage);
        captchaImage = (ImageView) findViewById(R.id.image_identifycode);
        // captchaUrl stays null until a captcha request succeeds, so the first resume loads
        // nothing. Later resumes reload the last captcha URL into the newly bound image view.
        loadCaptcha();
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        registButton = (Button) findViewById(R.id.btn_regist);
        registButton.setOnClickListener(this);
        getCodeButton = (Button) findViewById(R.id.btn_getcode);
        getCodeButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        identifyCodeEdit.setOnClickListener(this);
        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        confirmPasswordEdit.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);
        zipCodeEdit.setOnFocusChangeListener(this);
        identifyCodeEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        phoneIdentifyEdit.setOnFocusChangeListener(this);
        // Snapshot of current field text. Validation flags are not recomputed here; they keep the
        // values the watchers and focus handlers last set.
        userName = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();
        email = emailEdit.getText().toString();
        zipCode = zipCodeEdit.getText().toString();
        // The EditTexts persist across resumes, so adding watchers on every initViews would stack
        // duplicates and run each check several times per keystroke.
        if (!textWatchersAdded) {
        textWatchersAdded = true;
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the username format on every edit. A valid format only clears the
                // local error; whether the name is free is checked by the server when the field
                // loses focus.
                if (!StringUtils.isValidUsername(usernameEdit.getText().toString())) {
                    usernameEdit.setError(getString(R.string.register_username_format));
                    usernameValid = false;
                } else {
                    usernameValid = true;
                    usernameEdit.setError(null);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each password edit re-runs the full password check, which also re-validates the
                // confirmation when the password passes.
                checkPassword();
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkConfirmPassword();
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                email = emailEdit.getText().toString();

                // Validity is recomputed from the whole current text on every edit.
                if (!StringUtils.isValidEmail(email)) {
                    emailValid = false;
                    emailEdit.setError(getString(R.string.register_email_format));
                } else {
                    emailValid = true;
                }
            }
        });

        // Replaces all email input filters with the one from StringUtils, so characters it rejects
        // never reach the watcher above.
        InputFilter filter = StringUtils.getEmailFilter();
        emailEdit.setFilters(new InputFilter[]{filter});
        zipCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkZipCode();
            }
        });
        identifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                identifyCode = identifyCodeEdit.getText().toString();

                // At exactly four characters the captcha is checked on the server, but only when
                // the username is valid, because checkVerifyCode pairs the code with userName. Any
                // other length, including deleting one character of a verified code, marks the
                // code invalid again.
                if (identifyCode.length() == 4) {
                    userName = usernameEdit.getText().toString();

                    if (usernameValid) {
                        DialogUtils.showProgressDialog(context, R.string.register_check_identify_code);
                        selectMenuItem(checkCaptchaRequest);
                    }
                } else {
                    identifyCodeValid = false;
                    identifyCodeEdit.setError(getString(R.string.register_picture_code));
                }
            }
        });
        phoneIdentifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneIdentifyCode = phoneIdentifyEdit.getText().toString();

                // Same rule as the captcha field: four characters trigger a server check against
                // the phone number, sent only if phoneValid is true. Any other length resets
                // phoneCodeValid.
                if (phoneIdentifyCode.length() == 4) {
                    phone = phoneEdit.getText().toString();

                    if (phoneValid) {
                        DialogUtils.showProgressDialog(context, R.string.register_check_identify_code);
                        selectMenuItem(checkPhoneCodeRequest);
                    }
                } else {
                    phoneCodeValid = false;
                    phoneIdentifyEdit.setError(getString(R.string.register_phone_code));
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = phoneEdit.getText().toString();

                // Phone numbers are validated only in phone mode. If a valid number is entered
                // while the get-code button is disabled by a running countdown, the countdown is
                // stopped, the code field is cleared and the button is re-enabled. A code sent to
                // an earlier number therefore cannot be reused.
                if (registerMode == 1) {
                    if (!StringUtils.isValidPhone(phone)) {
                        phoneValid = false;
                        phoneEdit.setError(getString(R.string.register_phone_format));
                    } else {
                        phoneValid = true;

                        if (!getCodeButton.isEnabled()) {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText(getString(R.string.register_get_identify_code));
                            phoneIdentifyEdit.setText("");
                            phoneCodeValid = false;
                            countdownSeconds = countdownLimitSeconds;
                            cancelTimer();
                        }
                    }
                }
            }
        });
        }
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
                // Nothing happens until the server list has loaded, so selecting the placeholder
                // entry of defaultCountryAdapter sets no code.
                if (countryList != null) {
                    for (CountryInfo info : countryList) {
                        // position indexes countryNames, so this relies on the spinner currently
                        // showing countryAdapter. The empty check stops an index error while only
                        // the placeholder list exists. On a match the display name is saved to
                        // nation.dat for the next restore, and the zip code is checked again
                        // because its rules depend on countryCode.
                        if (!countryNames.isEmpty() && countryNames.get(position).equalsIgnoreCase(info.getDisplay())) {
                            countryCode = info.getNcode();
                            String path = PathUtils.getDataPath() + "nation.dat";
                            FileUtil.writeFile(info.getDisplay(), path);
                            checkZipCode();
                        }
                    }
                }
            }
        });
        // In zip-code builds, lifting a finger on the spinner before the country list has loaded
        // asks for the list and consumes the touch, so the empty spinner does not open. Otherwise
        // the default behaviour runs. In other builds, touching down opens CountrySelectActivity
        // with request code 1, which onActivityResult handles.
        countrySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (AppUtils.needsZipCode(context)) {
                    if (countryList == null && event.getAction() == MotionEvent.ACTION_UP) {
                        selectMenuItem(countryRequest);
                        return true;
                    }

                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent();
                    intent.setClass(context, CountrySelectActivity.class);
                    startActivityForResult(intent, 1);
                    return true;
                }

                return false;
            }
        });

        // Hides the panel the mode does not use and presets that panel's flags, so the register
        // check in onClick only tests fields the user can see.
        if (registerMode == 1) {
            identifyCodePanel.setVisibility(View.GONE);
            identifyCodeValid = true;
        } else {
            findViewById(R.id.star_phone).setVisibility(View.INVISIBLE);
            phoneIdentifyPanel.setVisibility(View.GONE);
            phoneValid = true;
            phoneCodeValid = true;
        }

        // The tip appears once per arming of the preference and the preference is then cleared, so
        // later resumes do not show it again. The check on the existing dialog stops a second copy
        // while one is still on screen.
        if (PreferenceHelper.getInstance(context).getBoolean("REGIST_SHOWTIPS", false)) {
            if (tipDialog == null || !tipDialog.isShowing()) {
                Logger.d("janedoe", "弹出弹框...");
                tipDialog = new MessageDialog(context);
                tipDialog.showMessage(R.string.common_title_tips, R.string.register_tips);
                PreferenceHelper.getInstance(context).putBoolean("REGIST_SHOWTIPS", false);
            }
        }

        agreeCheckBox = (CheckBox) findViewById(R.id.cb_registered);
        agreementLayout = (FlexboxLayout) findViewById(R.id.linearl_service_agreement);
        serviceAgreementView = (TextView) findViewById(R.id.tv_service_agreement);
        serviceAgreementView.setOnClickListener(this);
        serviceAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceAgreementView.getPaint().setAntiAlias(true);

        // Either flag hides the service-agreement link. The privacy link below stays unless the
        // whole agreement panel is hidden.
        if (AppUtils.isAgreementLinkHidden(this) || AppUtils.isAgreementLinkDisabled(this)) {
            serviceAgreementView.setVisibility(View.GONE);
        }

        privacyPolicyView = (TextView) findViewById(R.id.tv_privacy_policy);
        privacyPolicyView.setOnClickListener(this);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        privacyPolicyView.getPaint().setAntiAlias(true);

        if (AppUtils.isAgreementPanelHidden(context)) {
            findViewById(R.id.contentPanel_service_agreement).setVisibility(View.GONE);
        }
    }

    /**
     * Checks in order: fewer than eight characters gives the generic format error, then
     * PasswordChecker judges the text against the current username and supplies its own message.
     * Only a fully valid password clears the error and re-checks the confirmation, so a
     * confirmation typed earlier becomes valid without being edited.
     */
    public final void checkPassword() {
        password = passwordEdit.getText().toString();
        PasswordChecker checker = PasswordChecker.check(password, usernameEdit.getText().toString());

        if (password.length() < 8) {
            passwordValid = false;
            passwordEdit.setError(getString(R.string.password_format));
        } else if (!checker.isValid()) {
            passwordValid = false;
            passwordEdit.setError(checker.getMessage());
        } else {
            passwordValid = true;
            passwordEdit.setError(null);
            checkConfirmPassword();
        }
    }

    /**
     * Checks in order: minimum length, then equal length, then exact match. For example, a
     * password of nine characters and a confirmation of eight fails on length with the
     * length-mismatch message before the texts are compared.
     */
    public final void checkConfirmPassword() {
        password = passwordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();

        if (confirmPassword.length() < 8) {
            confirmPasswordValid = false;
            confirmPasswordEdit.setError(getString(R.string.password_format));
        } else if (confirmPassword.length() != password.length()) {
            confirmPasswordValid = false;
            confirmPasswordEdit.setError(getString(R.string.twice_password_length_inconsistent));
        } else if (!confirmPassword.equals(password)) {
            confirmPasswordValid = false;
            confirmPasswordEdit.setError(getString(R.string.register_password_not_match));
        } else {
            confirmPasswordValid = true;
            confirmPasswordEdit.setError(null);
        }
    }

    public final void checkZipCode() {
        zipCode = zipCodeEdit.getText().toString();

        // A text of six or more characters that is not a postal code as typed is tried again with
        // a space after the third character, for example "abcdef" becomes "abc def". setText fires
        // the zip watcher, which calls this method again. That nested call sees a text that
        // already passes, so it does not insert another space.
        if (zipCode.length() >= 6 && !StringUtils.isPostalCode(zipCode)) {
            // Insert a space after the third character when that gives a valid postal code
            String spacedZipCode = zipCode.substring(0, 3) + " " + zipCode.substring(3);

            if (StringUtils.isPostalCode(spacedZipCode)) {
                zipCodeEdit.setText(spacedZipCode);
            }
        }

        // Re-read, because setText above may have changed the text.
        zipCode = zipCodeEdit.getText().toString();

        if (zipCode.length() == 0) {
            zipCodeValid = false;
            zipCodeEdit.setError(getString(R.string.register_input_zipcode));
            return;
        } else if (zipCode.length() > 0 && !TextUtils.isEmpty(countryCode)) {
            // Only three country codes have zip rules: one uses the postal-code check and two use
            // the zip-code check. Any other code, or an empty countryCode, falls through to the
            // failure below even when the text looks valid.
            if ((countryCode.equalsIgnoreCase("137") && StringUtils.isPostalCode(zipCode))
                    || ((countryCode.equalsIgnoreCase("235") || countryCode.equalsIgnoreCase("325")) && StringUtils.isZipCode(zipCode))) {
                zipCodeValid = true;
                return;
            }
        }

        zipCodeValid = false;
        zipCodeEdit.setError(getString(R.string.register_fail_prompt_300011));
    }

    public final void loadCaptcha() {
        if (captchaUrl != null) {
            // Both Glide caches are turned off so that loading the same captcha URL again fetches
            // a fresh image rather than a stale cached one.
            Glide.with(context).load(captchaUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(captchaImage);
        }
    }

    /**
     * Reuses an existing Timer but cancels its previous task, so only one task ever ticks. The new
     * task fires at once and then every 1000 ms, posting countdownMessage each time.
     */
    public final void startCountdown() {
        if (countdownTimer != null) {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } else {
            countdownTimer = new Timer();
        }

        countdownTask = new CountdownTask();
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule tasks again, so the field is nulled and the next
     * startCountdown creates a new Timer.
     */
    public final void cancelTimer() {
        if (countdownTimer != null) {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }

            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public final boolean validateUserInfo() {
        // Applies only in builds that inflated the service-station stub. Fields are checked in the
        // order station, company, address, contact. The first empty one gets a toast and focus,
        // and the method returns false so onClick stops.
        if (AppUtils.needsServiceStationInfo(context) && AppUtils.isPhoneRegister(context)) {
            company = companyEdit.getText().toString();
            address = addressEdit.getText().toString();
            contact = contactEdit.getText().toString();
            serviceStation = serviceStationEdit.getText().toString();

            if (TextUtils.isEmpty(serviceStation)) {
                ToastUtils.show(context, R.string.user_info_service_station_tip);
                serviceStationEdit.requestFocus();
                return false;
            }

            if (TextUtils.isEmpty(company)) {
                ToastUtils.show(context, R.string.user_info_company_tip);
                companyEdit.requestFocus();
                return false;
            }

            if (TextUtils.isEmpty(address)) {
                ToastUtils.show(context, R.string.user_info_address_tip);
                addressEdit.requestFocus();
                return false;
            }

            if (TextUtils.isEmpty(contact)) {
                ToastUtils.show(context, R.string.user_info_contact_tip);
                contactEdit.requestFocus();
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Ignores a second click on the same view within 1500 ms, so a double tap cannot send two
        // register or code requests.
        if (AppUtils.isFastDoubleClick(1500, view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_regist:
                // The agreement box is checked before any field: unchecked shows a reminder and
                // shakes the agreement row.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show(context, R.string.sign_up_reminder);
                    agreementLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_control));
                    return;
                }

                userName = usernameEdit.getText().toString();
                password = passwordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                email = emailEdit.getText().toString();
                phone = phoneEdit.getText().toString();

                // The Japanese fields are bound in initViews only in this locale, so they must not
                // be read in any other.
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("ja")) {
                    company = companyEdit.getText().toString();
                    address = addressEdit.getText().toString();
                    jpPhone = jpPhoneEdit.getText().toString();
                    jpZipCode = jpZipEdit.getText().toString();
                }

                // A build without zip codes always sends an empty zip code, even if the field
                // holds text.
                if (AppUtils.needsZipCode(context)) {
                    zipCode = zipCodeEdit.getText().toString();
                } else {
                    zipCode = "";
                }

                identifyCode = identifyCodeEdit.getText().toString();
                phoneIdentifyCode = phoneIdentifyEdit.getText().toString();

                // Flags are tested in a fixed order: username, password, confirmation, email,
                // country, zip, captcha, service-station fields, phone, phone code. The first
                // failure sets an error or toast, moves focus there and stops. Only when all pass
                // is the loading dialog shown and registRequest sent.
                if (!usernameValid) {
                    usernameEdit.setError(getString(R.string.register_username_format));
                    usernameEdit.requestFocus();
                    return;
                }

                if (!passwordValid) {
                    checkPassword();
                    passwordEdit.requestFocus();
                    return;
                }

                if (!confirmPasswordValid) {
                    checkConfirmPassword();
                    confirmPasswordEdit.requestFocus();
                    return;
                }

                if (!emailValid) {
                    emailEdit.setError(getString(R.string.register_email_format));
                    emailEdit.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(countryCode)) {
                    ToastUtils.show(context, R.string.register_select_contury);
                    return;
                }

                if (AppUtils.needsZipCode(context) && !zipCodeValid) {
                    checkZipCode();
                    zipCodeEdit.requestFocus();
                    return;
                }

                if (!identifyCodeValid) {
                    identifyCodeEdit.setError(getString(R.string.register_picture_code));
                    identifyCodeEdit.requestFocus();
                    return;
                }

                if (!validateUserInfo()) {
                    return;
                }

                if (!phoneValid) {
                    phoneEdit.setError(getString(R.string.register_phone_format));
                    phoneEdit.requestFocus();
                    return;
                }

                if (!phoneCodeValid) {
                    phoneIdentifyEdit.setError(getString(R.string.register_phone_code));
                    phoneIdentifyEdit.requestFocus();
                    return;
                }

                DialogUtils.showLoading(context);
                // The request result comes back through onSuccess or onFailure under
                // registRequest.
                selectMenuItem(registRequest);
                break;
            case R.id.btn_refresh:
                // Refreshing the captcha needs a username whose format is valid, because the
                // captcha is issued for that username.
                userName = usernameEdit.getText().toString();

                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.show(context, R.string.register_input_null);
                } else if (usernameValid) {
                    selectMenuItem(captchaRequest);
                } else {
                    usernameEdit.setError(getString(R.string.register_username_format));
                }
                break;
            case R.id.btn_getcode:
                phone = phoneEdit.getText().toString();

                // The number is checked again here because the button can be tapped without the
                // phone watcher having run.
                if (StringUtils.isValidPhone(phone)) {
                    selectMenuItem(sendPhoneCodeRequest);
                } else {
                    ToastUtils.show(context, R.string.complete_user_info_mobile_format_error);
                }
                break;
            case R.id.tv_service_agreement:
                AppUtils.showServiceAgreement(this);
                break;
            case R.id.tv_privacy_policy:
                AppUtils.showPrivacyPolicy(this);
                break;
        }
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        switch (code) {
            case registRequest:
                // The username also serves as the nickname in every register call below.
                String nickname = userName;

                if (AppUtils.needsServiceStationInfo(context) && AppUtils.isPhoneRegister(context)) {
                    // In phone mode the username goes in the third argument together with the
                    // phone number and SMS code. In captcha mode it goes in the second argument
                    // with the image code. This build variant also sends company, address, contact
                    // and service station.
                    if (registerMode == 1) {
                        return apiService.register(countryCode, "", userName, phone, "", phoneIdentifyCode,
                                password, AppConstants.commonParam, nickname, email, 11, zipCode, company, address, contact, phone, "", serviceStation, "");
                    } else {
                        return apiService.register(countryCode, userName, "", "", "", identifyCode,
                                password, AppConstants.commonParam, nickname, email, 11, zipCode, company, address, contact, phone, "", serviceStation, "");
                    }
                } else {
                    if (registerMode == 1) {
                        return apiService.register(countryCode, "", userName, phone, "", phoneIdentifyCode,
                                password, AppConstants.commonParam, nickname, email, 11, zipCode, "", "", "", phone, "", "", "");
                    } else {
                        // The Japanese variant sends the Japanese zip code and phone number in
                        // place of the general zip code and an empty second phone argument.
                        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ja")) {
                            return apiService.register(countryCode, userName, "", "", "", identifyCode,
                                    password, AppConstants.commonParam, nickname, email, 11, jpZipCode, company, address, "", phone, jpPhone, "", "");
                        } else {
                            return apiService.register(countryCode, userName, "", "", "", identifyCode,
                                    password, AppConstants.commonParam, nickname, email, 11, zipCode, "", "", "", phone, "", "", "");
                        }
                    }
                }
            case captchaRequest:
                // Captcha requests are keyed by username and SMS requests by phone number. Each
                // passes its own type string and the current language code.
                return apiService.sendVerifyCode(userName, LanguageUtil.getLanguageCode(), "2");
            case checkCaptchaRequest:
                return apiService.checkVerifyCode(userName, identifyCode);
            case checkUsernameRequest:
                return apiService.checkUserExists(userName);
            case sendPhoneCodeRequest:
                return apiService.sendVerifyCode(phone, LanguageUtil.getLanguageCode(), "3");
            case checkPhoneCodeRequest:
                return apiService.checkVerifyCode(phone, phoneIdentifyCode);
            case countryRequest:
                return apiService.getCountryList(LanguageUtil.getLanguageCode());
            default:
                return super.doInBackground(code);
        }
    }

    @Override
    public void onSuccess(int code, Object object) {
        // A null contentView means the screen is gone, so late results are dropped without
        // touching views.
        if (contentView == null) {
            return;
        }

        switch (code) {
            case registRequest:
                DialogUtils.dismissDialog(context);

                if (object != null) {
                    RegistResult result = (RegistResult) object;

                    // A zero result code means success. Any nonzero code shows a mapped toast and
                    // sets RESULT_CANCELED. A null result object does neither, and the loading
                    // dialog is dismissed either way.
                    if (isZero(result.getCode())) {
                        // In phone-register builds without block chain, the username-to-password
                        // pair is added to RegistCache's user map and saved in encoded form.
                        // Encoding or saving errors are printed and registration goes on.
                        if (AppUtils.isPhoneRegister(context) && !AppUtils.isBlockChain(context)) {
                            RegistCache registCache = new RegistCache();
                            erpParams = registCache.getUserMap();
                            erpParams.put(userName, password);

                            try {
                                String userCache = registCache.encode(erpParams);
                                registCache.saveUserMap(userCache);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // With ERP enabled, the username is also mapped to serviceStationCode
                            // in a separate encoded cache.
                            if (FileUtils.isErpEnabled(context)) {
                                HashMap<String, String> erpMap = registCache.getErpMap();
                                erpMap.put(userName, serviceStationCode);

                                try {
                                    Logger.d("johnroe register_onsuccess_erp", erpMap);
                                    String erpCache = registCache.encode(erpMap);
                                    Logger.d("johnroe register_onsuccess_erp", erpCache);
                                    registCache.saveErpMap(erpCache);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (AppUtils.needsServiceStationInfo(context) && AppUtils.isPhoneRegister(context)) {
                                PreferenceHelper.getInstance(context).putString("regist_company", company);
                                PreferenceHelper.getInstance(context).putString("regist_address", address);
                                PreferenceHelper.getInstance(context).putString("regist_contact", contact);
                                PreferenceHelper.getInstance(context).putString("regist_servicestation", serviceStation);
                                PreferenceHelper.getInstance(context).putString("regist_mobile", phone);
                                AppConfig.isOffline = false;
                            }
                        }

                        // Stores the station code for login and blanks the three per-vehicle-type
                        // ERP keys.
                        PreferenceHelper.getInstance(context).putString("ERP_SERVICE_STATION_CODE_LOGIN", serviceStationCode);
                        PreferenceHelper.getInstance(context).putString("PASSENGER_CAR_ERP", "");
                        PreferenceHelper.getInstance(context).putString("COMMERCIAL_CAR_ERP", "");
                        PreferenceHelper.getInstance(context).putString("NEW_ENERGY_CAR_ERP", "");
                        ToastUtils.show(context, R.string.register_ok);
                        // Saves the new credentials with remember-password on, so the login screen
                        // can fill them in.
                        CacheClearer cacheClearer = new CacheClearer(context);
                        cacheClearer.setRememberPassword(true);
                        cacheClearer.saveUser(userName, password);
                        Intent intent;

                        // Picks the next step in the same priority the step bar in initViews uses:
                        // print info, then wallet, then activation. The credentials and contact
                        // details go along as extras.
                        if (PrintInfoUtil.needsPrintInfo()) {
                            intent = new Intent(context, PrintEditInfoActivity.class);
                        } else if (ProductUtils.needsWallet(context)) {
                            intent = new Intent(context, RegistWalletActivity.class);
                        } else {
                            intent = new Intent(context, ActivateJointActivity.class);
                        }

                        intent.putExtra("UserName", userName);
                        intent.putExtra("PassWord", password);
                        intent.putExtra("email", email);
                        intent.putExtra("phone", phone);

                        if (selectedCountry != null) {
                            intent.putExtra("country", selectedCountry.getDisplay());
                        }

                        intent.putExtra("FromRegister", true);
                        startActivity(intent);
                        setResult(RESULT_OK);

                        // In builds without zip codes the stored country info is removed, so the
                        // next registration starts with no preset country.
                        if (!AppUtils.needsZipCode(context)) {
                            String countryPath = PathUtils.getDataPath() + countryInfoFileName;
                            FileUtil.deleteFile(countryPath);
                        }

                        deleteCaptchaImage();
                        finish();
                    } else {
                        showRegisterError(result.getCode());
                        setResult(RESULT_CANCELED);
                    }
                }
                break;
            case captchaRequest:
                DialogUtils.dismissDialog(context);

                if (object != null) {
                    DeleteRecordsResult result = (DeleteRecordsResult) object;

                    if (isZero(result.getCode())) {
                        identifyCodeValid = false;
                        startCountdown();
                        captchaUrl = result.getData().toString().substring(result.getData().toString().indexOf("http"), result.getData().toString().length() - 1);
                        loadCaptcha();
                    } else {
                        showRefreshError(result.getCode());
                    }
                }
                break;
            case checkCaptchaRequest:
                DialogUtils.dismissDialog(context);

                if (object != null) {
                    DeleteRecordsResult result = (DeleteRecordsResult) object;

                    // Marks whether the four-character captcha matched. The register click relies
                    // on this flag and does not re-check the code.
                    if (isZero(result.getCode())) {
                        identifyCodeValid = true;
                    } else {
                        identifyCodeValid = false;
                        identifyCodeEdit.setError(getString(R.string.register_fail_prompt_1025));
                        ToastUtils.show(context, R.string.register_fail_prompt_1025);
                    }
                }
                break;
            case checkUsernameRequest:
                if (object != null) {
                    UserExistsResult result = (UserExistsResult) object;

                    // A zero result code with is_exists 0 means the name is free. In captcha mode
                    // a captcha is then requested at once if none has been verified. A taken name
                    // marks the field invalid. A nonzero result code changes nothing.
                    if (isZero(result.getCode())) {
                        if (result.getData().getIs_exists() == 0) {
                            usernameValid = true;

                            if (registerMode == 0 && !identifyCodeValid) {
                                selectMenuItem(captchaRequest);
                            }
                        } else {
                            showUsernameExists();
                        }
                    }
                }
                break;
            case sendPhoneCodeRequest:
                DialogUtils.dismissDialog(context);

                if (object != null) {
                    DeleteRecordsResult result = (DeleteRecordsResult) object;

                    // A successful send confirms the phone number, requires a newly entered code
                    // and starts the 60-second resend countdown on the get-code button.
                    if (isZero(result.getCode())) {
                        ToastUtils.showText(context, context.getString(R.string.mine_set_verify_phone_tips, phone));
                        startCountdown();
                        phoneValid = true;
                        phoneCodeValid = false;
                        phoneIdentifyEdit.setError(getString(R.string.verify_code_tip));
                    } else {
                        showPhoneSendError(result.getCode());
                    }
                }
                break;
            case checkPhoneCodeRequest:
                DialogUtils.dismissDialog(context);

                if (object != null) {
                    // Any nonzero result leaves the phone code invalid and shows the mismatch
                    // error on the field.
                    if (isZero(((DeleteRecordsResult) object).getCode())) {
                        phoneCodeValid = true;
                    } else {
                        phoneCodeValid = false;
                        phoneIdentifyEdit.setError(getString(R.string.register_fail_prompt_1025));
                    }
                }
                break;
            case countryRequest:
                if (object != null) {
                    CountryListResult countryResult = (CountryListResult) object;

                    // A zero result stores the list and rebuilds the spinner through
                    // countryListMessage. A null object falls back to the placeholder. A nonzero
                    // code leaves the spinner unchanged.
                    if (isZero(countryResult.getCode())) {
                        countryList = countryResult.getData();
                        messageHandler.sendEmptyMessage(countryListMessage);
                    }
                } else {
                    messageHandler.sendEmptyMessage(spinnerMessage);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, int errorCode, Object object) {
        if (contentView == null) {
            return;
        }

        super.onFailure(code, errorCode, object);

        // registRequest has no break: it sets RESULT_CANCELED and then falls into the shared
        // dialog dismissal below. A failed captcha check also clears identifyCodeValid, and a
        // failed country fetch shows the placeholder spinner.
        switch (code) {
            case registRequest:
                setResult(RESULT_CANCELED);
            case captchaRequest:
            case sendPhoneCodeRequest:
            case checkUsernameRequest:
                DialogUtils.dismissDialog(context);
                break;
            case checkCaptchaRequest:
                DialogUtils.dismissDialog(context);
                identifyCodeValid = false;
                break;
            case countryRequest:
                messageHandler.sendEmptyMessage(spinnerMessage);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the country picker started with request code 1. The chosen country is
        // written as a pipe-delimited line with a trailing pipe, and initViews reads it back in
        // onResume. is_sms and pre_code are parsed with Integer.parseInt, so a non-numeric extra
        // throws NumberFormatException.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedCountry = new CountryInfo();
            Bundle bundle = data.getExtras();
            selectedCountry.setDisplay(bundle.getString("display"));
            selectedCountry.setNcode(bundle.getString("ncode"));
            selectedCountry.setIs_sms(Integer.parseInt(bundle.getString("is_sms")));
            selectedCountry.setPre_code(Integer.parseInt(bundle.getString("pre_code")));
            String country = selectedCountry.getDisplay() + "|";
            country += selectedCountry.getNcode() + "|";
            country += selectedCountry.getIs_sms() + "|";
            country += selectedCountry.getPre_code() + "|";
            String countryPath = PathUtils.getDataPath() + countryInfoFileName;
            FileUtil.writeFile(country, countryPath);
            // Zip checks do not apply in the picker flow, so the flag is set to pass.
            zipCodeValid = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down tells a listening login screen through a broadcast, drops the stored
        // country in builds without zip codes and finishes. Returning true consumes the key so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent("LoginActivityKeyBack");
            sendBroadcast(intent);

            if (!AppUtils.needsZipCode(context)) {
                String countryPath = PathUtils.getDataPath() + countryInfoFileName;
                FileUtil.deleteFile(countryPath);
            }

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /** A result code of 0 is success. */
    public final boolean isZero(int code) {
        return code == successCode;
    }

    /**
     * Returns true when there is no captcha file to delete. Otherwise it returns the result of the
     * delete.
     */
    public final boolean deleteCaptchaImage() {
        boolean delete = true;
        String captchaPath = PathUtils.getDataPath() + captchaFileName;
        File captchaFile = new File(captchaPath);

        if (captchaFile.exists()) {
            delete = FileUtil.deleteFile(captchaPath);
        }

        return delete;
    }

    /**
     * Reads every line and keeps the last one that has exactly four pipe-separated fields. Lines
     * with other counts are ignored. Read and parse errors are logged, and whatever was filled so
     * far, possibly nothing, is returned. The reader is closed in the finally block on every path.
     */
    public final CountryInfo readCountryInfo(String filePath) {
        CountryInfo info = new CountryInfo();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line;

            while ((line = reader.readLine()) != null) {
                String[] values = line.split("\\|");

                if (values != null && values.length == 4) {
                    info.setDisplay(values[0]);
                    info.setNcode(values[1]);
                    info.setIs_sms(Integer.parseInt(values[2]));
                    info.setPre_code(Integer.parseInt(values[3]));
                }
            }
        } catch (FileNotFoundException e) {
            Logger.e(e);
        } catch (IOException e) {
            Logger.e(e);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Logger.e(e);
            }
        }

        return info;
    }

    public final void showPhoneSendError(int errorCode) {
        // Maps SMS send failures to feedback. One code is deliberately silent. Two codes show
        // rate-limit toasts. 110001 marks the phone invalid and focuses it with an error. Any
        // other code gets the generic failure toast.
        switch (errorCode) {
            case 30030:
                break;
            case 30040:
                ToastUtils.show(context, R.string.more_than_sending_number);
                break;
            case 30031:
                ToastUtils.show(context, R.string.retrieve_password_operate_frequently);
                break;
            case 110001:
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.requestFocusFromTouch();
                phoneValid = false;
                phoneEdit.setError(getString(R.string.register_fail_prompt_phone_regist));
                break;
            default:
                ToastUtils.show(context, R.string.get_identify_code_fail_prompt);
                break;
        }
    }

    public final void showUsernameExists() {
        // setFocusableInTouchMode comes before requestFocusFromTouch so focus can move to the
        // field in touch mode and the error popup appears next to it.
        usernameEdit.setFocusableInTouchMode(true);
        usernameEdit.requestFocusFromTouch();
        usernameValid = false;
        usernameEdit.setError(getString(R.string.get_identify_code_fail_prompt_110001));
    }

    public final void showRefreshError(int errorCode) {
        // Captcha refresh failures: two codes mark the username invalid with their own error text
        // and focus the field. Two codes show rate-limit toasts. Anything else shows a generic
        // toast, but only while a context still exists.
        switch (errorCode) {
            case 110001:
                usernameEdit.setFocusableInTouchMode(true);
                usernameEdit.requestFocusFromTouch();
                usernameValid = false;
                usernameEdit.setError(getString(R.string.get_identify_code_fail_prompt_110001));
                break;
            case 30031:
                ToastUtils.show(context, R.string.retrieve_password_operate_frequently);
                break;
            case 30040:
                ToastUtils.show(context, R.string.more_than_sending_number);
                break;
            case 10001:
                usernameEdit.setFocusableInTouchMode(true);
                usernameEdit.requestFocusFromTouch();
                usernameValid = false;
                usernameEdit.setError(getString(R.string.get_identify_code_fail_prompt_10001));
                break;
            default:
                if (context != null) {
                    ToastUtils.show(context, R.string.get_identify_code_fail_prompt);
                }
                break;
        }
    }

    /**
     * Only zero counts as success upstream, so every code reaching here is a failure. Codes
     * without a case of their own show the generic registration failure toast.
     */
    public final void showRegisterError(int errorCode) {
        switch (errorCode) {
            case errorCode30009:
                ToastUtils.show(context, R.string.register_fail_prompt_30009);
                break;
            case errorCode30006:
                ToastUtils.show(context, R.string.register_fail_prompt_30006);
                break;
            case errorCode30011:
                // Uses the same zip-code message that checkZipCode sets on the field.
                ToastUtils.show(context, R.string.register_fail_prompt_300011);
                break;
            case errorCode30001:
                ToastUtils.show(context, R.string.register_fail_prompt_30001);
                break;
            case errorCode30027:
                ToastUtils.show(context, R.string.register_fail_prompt_30027);
                break;
            case errorCode1024:
                ToastUtils.show(context, R.string.register_fail_prompt_1024);
                break;
            case errorCode30007:
                ToastUtils.show(context, R.string.register_fail_prompt_30007);
                break;
            case errorCode1025:
                ToastUtils.show(context, R.string.register_fail_prompt_1025);
                break;
            default:
                ToastUtils.show(context, R.string.register_fail);
                break;
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message. All counting and button
     * changes happen in messageHandler on the main thread.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(countdownMessage);
        }
    }

    /**
     * Set by the receiver when it dismisses the tip, and cleared in onResume. While it is true,
     * the receiver ignores further recent-apps broadcasts.
     */
    public boolean tipDismissed = false;
    /**
     * Guards the one-time registration of text watchers in initViews.
     */
    private boolean textWatchersAdded = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Holds the field text at first, then the error message to show, or null to clear the
        // error.
        String error;

        switch (v.getId()) {
            case R.id.edit_username:
                error = usernameEdit.getText().toString();

                // Gaining focus checks only the format. Losing focus with a valid format asks the
                // server whether the name is taken, and the reply arrives in onSuccess. Losing
                // focus with non-empty invalid text changes nothing. Losing focus with empty text
                // shows the required-field error.
                if (hasFocus) {
                    if (!StringUtils.isValidUsername(error)) {
                        usernameValid = false;
                        error = getString(R.string.register_username_format);
                    } else {
                        usernameValid = true;
                        error = null;
                    }
                } else if (StringUtils.isValidUsername(error)) {
                    userName = error;
                    selectMenuItem(checkUsernameRequest);
                    return;
                } else if (error.length() != 0) {
                    return;
                } else {
                    usernameValid = false;
                    error = getString(R.string.register_input_null);
                }

                usernameEdit.setError(error);
                break;
            case R.id.edit_password:
                // Both password fields re-run their full check on every focus change, whether
                // focus is gained or lost.
                checkPassword();
                break;
            case R.id.edit_confirmpass:
                checkConfirmPassword();
                break;
            case R.id.edit_email:
                email = emailEdit.getText().toString();

                // On focus, a valid email returns early without clearing any existing error, and
                // an invalid one sets the format error. On blur only an empty field is flagged.
                // Non-empty text keeps whatever the watcher last decided.
                if (hasFocus) {
                    if (!StringUtils.isValidEmail(email)) {
                        emailValid = false;
                        error = getString(R.string.register_email_format);
                    } else {
                        emailValid = true;
                        return;
                    }
                } else if (email.length() == 0) {
                    emailValid = false;
                    error = getString(R.string.register_input_null);
                } else {
                    return;
                }

                emailEdit.setError(error);
                break;
            case R.id.edit_phone:
                // The phone field matters only in phone mode. In captcha mode phoneValid stays
                // preset to true.
                if (registerMode != 1) {
                    return;
                }

                phone = phoneEdit.getText().toString();

                if (hasFocus) {
                    if (!StringUtils.isValidPhone(phone)) {
                        phoneValid = false;
                        error = getString(R.string.register_phone_format);
                    } else {
                        phoneValid = true;
                        return;
                    }
                } else if (phone.length() == 0) {
                    phoneValid = false;
                    error = getString(R.string.register_input_null);
                } else {
                    return;
                }

                phoneEdit.setError(error);
                break;
            case R.id.edit_phoneidentifycode:
                phoneIdentifyCode = phoneIdentifyEdit.getText().toString();

                // Gaining focus with four characters re-sends the code check if the phone is
                // valid. Any other length marks the code invalid. Blur flags only an empty field.
                if (hasFocus) {
                    if (phoneIdentifyCode.length() == 4) {
                        phone = phoneEdit.getText().toString();

                        if (phoneValid) {
                            DialogUtils.showProgressDialog(context, R.string.register_check_identify_code);
                            selectMenuItem(checkPhoneCodeRequest);
                        }

                        return;
                    } else {
                        phoneCodeValid = false;
                        error = getString(R.string.register_phone_code);
                    }
                } else if (phoneIdentifyCode.length() == 0) {
                    phoneCodeValid = false;
                    error = getString(R.string.register_input_null);
                } else {
                    return;
                }

                phoneIdentifyEdit.setError(error);
                break;
            case R.id.edit_identifycode:
                identifyCode = identifyCodeEdit.getText().toString();

                // Same rule as the phone code: four characters on focus trigger a server check if
                // the username is valid. Other lengths mark the captcha invalid. Blur flags only
                // an empty field.
                if (hasFocus) {
                    if (identifyCode.length() == 4) {
                        userName = usernameEdit.getText().toString();

                        if (usernameValid) {
                            DialogUtils.showProgressDialog(context, R.string.register_check_identify_code);
                            selectMenuItem(checkCaptchaRequest);
                        }

                        return;
                    } else {
                        identifyCodeValid = false;
                        error = getString(R.string.register_picture_code);
                    }
                } else if (identifyCode.length() == 0) {
                    identifyCodeValid = false;
                    error = getString(R.string.register_input_null);
                } else {
                    return;
                }

                identifyCodeEdit.setError(error);
                break;
        }
    }

    // Dismisses the registration tip dialog when the recent apps key closes system dialogs
    public class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent, since there is no action to check.
            if (intent == null) {
                return;
            }

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                Logger.info("janedoe", "点击了多任务按键....");
                String reason = intent.getStringExtra("reason");
                Logger.info("janedoe", "reason ------>" + reason);

                // The system sends this broadcast with a reason extra. Only the recent-apps reason
                // dismisses a tip that is showing. The preference is set back to true and
                // tipDismissed marked, so the next onResume clears tipDismissed and initViews
                // shows the tip again.
                if ("recentapps".equals(reason)) {
                    if (!tipDismissed && tipDialog != null && tipDialog.isShowing()) {
                        Logger.info("janedoe", "提示框消失....");
                        tipDialog.cancel();
                        tipDialog = null;
                        tipDismissed = true;
                        PreferenceHelper.getInstance(RegistActivity.this.context).putBoolean("REGIST_SHOWTIPS", true);
                    }
                } else {
                    "homekey".equals(reason);
                }
            }
        }
    }
}
