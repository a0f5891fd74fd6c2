/*
 * Signs a member in with a mobile number and password and, on success, opens the main screen. The
 * login button runs validateLoginInput. When that returns no errors, ApiClient.login is called
 * with this activity as the callback. ApiCallBack then either hands the reply to onLoginSuccess,
 * which saves the session and starts MainActivity, or shows the popup built by showErrorDialog.
 * The "FROM" extra read in onCreate is carried on to RegistrationActivity and MainActivity, and
 * onCreate must bind the views and run initHelpers before any click or back press uses them.
 */
package com.zenverex.bar_pacific.Registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenverex.bar_pacific.Common.BarPacificActivity;
import com.zenverex.bar_pacific.MainActivity;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.base.AnalyticsConstants;
import app.base.InputValidator;
import app.callback.ApiCallback;
import app.changemobile.BasePopup;
import app.changemobile.ForgotPasswordPopup;
import app.changemobile.MessagePopup;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.FragmentNavigator;
import app.util.TextFormatHelper;

import pl.droidsonroids.gif.GifDrawable;

import hk.com.barpacific.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BarPacificActivity implements ApiCallback {
    /**
     * Value of the incoming "FROM" extra, or "" when there is none; it is forwarded unchanged to
     * the next screen.
     */
    public String from;

    //view
    @BindView(R.id.tv_country_code_editmode) public TextView tv_country_code_editmode;
    @BindView(R.id.et_mobile_no_editmode) public EditText et_mobile_no_editmode;
    @BindView(R.id.et_password_editmode) public EditText password;
    @BindView(R.id.show_password) public TextView show_password;

    /**
     * Current state of the password toggle; initHelpers sets it to false, so the password starts
     * masked.
     */
    public boolean passwordVisible;

    //dependecies
    public MessagePopup dialog;
    /**
     * Popup that onBackPressed hides when the full-screen container is showing; it is created in
     * initHelpers, so it is null until onCreate has run.
     */
    public BasePopup helper;

    // Returns the validation errors of the entered mobile number and password, empty when all are valid
    public String validateLoginInput() {
        String errors = "";
        int countrycode = 0;

        // The country code index is 0 only when the label equals the first entry of
        // membership_country_code; any other label maps to index 1, so that label is validated
        // with the second short form.
        if(tv_country_code_editmode.getText().toString().equals(getResources().getStringArray(R.array.membership_country_code)[0])) {
            countrycode = 0;
        }
        else {
            countrycode = 1;
        }

        // Spaces are removed before validation, so a number shown with format spaces is checked as
        // its bare digits.
        String mobileError = InputValidator.validateMobileNo(this,
                this.getResources().getStringArray(R.array.membership_country_code_short_form)[countrycode],
                et_mobile_no_editmode.getText().toString().replace(" ", ""));

        String passwordError = InputValidator.validatePassword(this, password.getText().toString());

        // Messages are joined through newlineIfNotEmpty, so when both fields fail the result is
        // the mobile error, a separator and then the password error; when both pass the result is
        // "".
        if(mobileError.length() > 0) {
            errors += InputValidator.newlineIfNotEmpty(this, errors) + mobileError;
        }

        if(passwordError.length() > 0) {
            errors += InputValidator.newlineIfNotEmpty(this, errors) + passwordError;
        }

        return errors;
    }

    @Override
    public void ApiCallBack(int request, int result, JSONObject data) {
        // The request code is examined only when the result is 0; results -1 and -2 show the
        // generic popup, and any other result only dismisses the progress dialog below.
        ApiResponse response = new ApiResponse(data);
        if(result == 0) {

            switch (request) {
                case 1:
                    Log.d("Constant.TAG_LOGIN","1");
                    if (response.isSuccess()) {
                        try{
                            // Exceptions from saving the session or launching MainActivity are
                            // logged and swallowed, so the progress dialog is still dismissed at
                            // the end.
                            onLoginSuccess(data);
                        } catch (Exception e){
                            Log.d("TAG_LOGIN",e.getMessage());
                        }

                    } else {
                        // showErrorDialog replaces the dialog field first, so the server message
                        // below lands on the popup just shown and not on an older one.
                        showErrorDialog();

                        if(response.hasMessage()) {
                            dialog.getMessageView().setSubtitle(response.getMessage(this));
                        }
                    }
                break;
                default:
                    // Any request code other than 1 that arrives with result 0 gets the generic
                    // error popup.
                    showErrorDialog();
                break;
            }
        }
        else if(result == -1 || result == -2) {
            showErrorDialog();
        }

        // This runs for every result, so the progress dialog opened by Click_btn_login is closed
        // whatever the outcome.
        ActivityUtils.dismissProgressDialog();
    }

    /**
     * Builds a new popup on each call, with the oops and try-again text and error.gif, and stores
     * it in dialog so the caller can replace the subtitle.
     */
    public void showErrorDialog() {
        dialog = new MessagePopup(LoginActivity.this);
        GifDrawable gif = ActivityUtils.loadAsset(LoginActivity.this, "error.gif");
        dialog.showMessageWithGif(gif, R.string.tv_oops, R.string.tv_please_try_again,R.string.btn_okay, "error.gif");
        dialog.bindHideOnClick();
        dialog.onDismiss();
        dialog.show();
    }

    public final void initHelpers() {
        passwordVisible = false;
        helper = new BasePopup(this);
    }

    //region Button Click

    //////Application event

    @OnClick
    public void Click_btn_login() {
        boolean continueProcess = false;
        String errors = validateLoginInput();

        if(errors.length() < 1) {
            continueProcess = true;
        }

        if(continueProcess) {
            ApiClient client = ApiClient.getInstance(LoginActivity.this);
            ActivityUtils.showProgressDialog(LoginActivity.this);
            // Spaces are stripped here just as in validateLoginInput, so the server gets the digits
            // that were validated. The country code is not sent.
            client.login(et_mobile_no_editmode.getText().toString().replace(" ",""), password.getText().toString(), this);
        }
        else {
            // When the input is invalid, no request is sent and the popup subtitle shows the
            // joined validation errors, one message per line when both fields fail.
            showErrorDialog();
            dialog.getMessageView().setSubtitle(errors);
        }
    }

    @OnClick
    public void Click_btn_register() {
        Intent newIntent = new Intent(this, RegistrationActivity.class);
        // The FROM value is passed on so that RegistrationActivity can forward it to MainActivity
        // in turn.
        newIntent.putExtra("FROM", this.from);
        AppUtils.launchActivity(LoginActivity.this, RegistrationActivity.class, FragmentNavigator.ANIM_BOTTOM, newIntent);
    }

    @OnClick
    public void Click_forgot_password() {
        ForgotPasswordPopup forgotPasswordPopup = new ForgotPasswordPopup(this);
        forgotPasswordPopup.inflateBasicLayout();
        forgotPasswordPopup.onDismiss();
        forgotPasswordPopup.show();
    }

    @OnClick
    public void Click_ib_cross() {
        finish();
    }

    @OnClick
    public void Click_ll_country_code() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tv_country_code);
        // Picking entry `which` sets the label to that entry and reformats the mobile field for
        // the same index, so the label and the format stay in step with validateLoginInput.
        builder.setItems(R.array.membership_country_code, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_country_code_editmode.setText(getResources().getStringArray(R.array.membership_country_code)[which]);
                TextFormatHelper.applyFormat(et_mobile_no_editmode, which);
            }
        });
        builder.show();
    }

    @OnClick
    public void Click_show_password() {
        // The flag is flipped first and then applied, so each click switches between masked and
        // plain text.
        passwordVisible = !passwordVisible;
        setPasswordVisible(passwordVisible);
    }

    //endregion

    public final void formatMobileField(){
        // Applies the number format for index 0 to the mobile field.
        TextFormatHelper.applyFormat(et_mobile_no_editmode, 0);
    }

    //region View helpers

    public void setPasswordVisible(boolean visible) {
        if(visible) {
            // HideReturnsTransformationMethod shows the typed characters and the label switches to
            // the hide text; the other branch masks the field again.
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            show_password.setText(getResources().getString(R.string.tv_hide_password));
        }
        else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            show_password.setText(getResources().getString(R.string.tv_show_password));
        }
    }

    //endregion

    public void onLoginSuccess(JSONObject data) throws JSONException{
        // The progress dialog is dismissed here and again at the end of ApiCallBack; both calls
        // run on a successful login.
        ActivityUtils.dismissProgressDialog();
        ActivityUtils.saveLoginSession(this, data);
        Intent newIntent = new Intent(this, MainActivity.class);
        newIntent.putExtra("FROM", this.from);
        // FLAG_ACTIVITY_CLEAR_TOP together with the finish() below keeps the login screen off the
        // back stack after a login.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppUtils.launchActivity(this, MainActivity.class, FragmentNavigator.ANIM_FADE_IN, newIntent);
        finish();
    }

    //////Utility Event

    @OnClick
    public void ib_cross_Click_ib_cross() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A fresh ForgotPasswordPopup is asked to handle the back press first. Only when it
        // declines does the full-screen container decide between hiding helper and closing the
        // screen.
        ForgotPasswordPopup forgotPasswordPopup = new ForgotPasswordPopup(this);
        if(!forgotPasswordPopup.handleBackPressed()) {
            View container = findViewById(R.id.fullscreen_container);

            if(container.getVisibility() == View.VISIBLE) {
                helper.hidden = false;
                helper.hide();
            } else {
                finish();
            }
        }
    }

    //region Lifecycle event

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initHelpers and formatMobileField, because both
        // of them use the bound views.
        setContentView(R.layout.login_basic);
        ButterKnife.bind(this);
        initHelpers();
        formatMobileField();
        // from defaults to "" so that nothing null is forwarded when the launching intent has no
        // FROM extra.
        this.from = "";

        Intent intent = getIntent();

        if(intent.hasExtra("FROM")) {
            this.from = intent.getExtras().getString("FROM");
        }

        AnalyticsTracker.getInstance(this).sendScreenView(AnalyticsConstants.screenLogin);
        et_mobile_no_editmode.requestFocus();
    }

    //endregion

}
