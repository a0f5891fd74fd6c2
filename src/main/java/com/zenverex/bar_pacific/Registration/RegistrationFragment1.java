/*
 * First sign-up page: it takes a mobile number with a country code choice, validates it and
 * requests an SMS code for it. btn_send_code_click checks the number through validateMobileInput,
 * stores the stripped number and calls requestSmsCodeWithType with this fragment as the callback.
 * ApiCallBack then either hands the number to RegistrationActivity and moves to page 1 through
 * onCodeSent, or shows an error popup. The fragment must be hosted by RegistrationActivity,
 * because it casts getActivity() to that class.
 */
package com.zenverex.bar_pacific.Registration;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.base.BaseFragment;
import app.base.InputValidator;
import app.callback.ApiCallback;
import app.changemobile.MessagePopup;
import app.util.ActivityUtils;
import app.util.TextFormatHelper;

import pl.droidsonroids.gif.GifDrawable;

import hk.com.barpacific.R;

import org.json.JSONObject;

public class RegistrationFragment1 extends BaseFragment implements ApiCallback {

    //view
    @BindView(R.id.tv_country_code_editmode) public TextView tv_country_code_editmode;
    @BindView(R.id.et_mobile_no_editmode) public EditText et_mobile_no_editmode;

    //dependency
    public String mobileNumber;
    public MessagePopup dialog;

    //region Button Click

    //////Application Event
    @OnClick
    public void btn_send_code_click() {
        boolean continueProcess = false;
        // An empty validation error means the number is valid.
        String mobileError = validateMobileInput();

        if(mobileError.length() < 1) {
            continueProcess = true;
        }

        if(continueProcess) {
            // The number is stored before the request, so onCodeSent, called later from the
            // callback, forwards the same digits that were sent; the country code is not included.
            mobileNumber = et_mobile_no_editmode.getText().toString().replace(" ", "");
            ActivityUtils.showProgressDialog(getActivity());

            ApiClient client = ApiClient.getInstance(getActivity());
            // The reply is handled in ApiCallBack, which acts only on request 4.
            client.requestSmsCodeWithType(mobileNumber, "1", this);
        }
        else {
            // The popup is created first and then its subtitle is replaced with the validation
            // message.
            showErrorDialog();
            dialog.getMessageView().setSubtitle(mobileError);
        }
    }
    //endregion

    @Override
    public void initFields() {

    }

    //region Button Click

    //////Application event

    @OnClick
    public void country_code_click() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.tv_country_code);
        builder.setItems(R.array.membership_country_code, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView) RegistrationFragment1.this.rootView.findViewById(R.id.tv_country_code_editmode))
                        .setText(getActivity().getResources().getStringArray(R.array.membership_country_code)[which]);
                TextFormatHelper.applyFormat(et_mobile_no_editmode, which);
            }
        });
        builder.show();
    }

    //endregion

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadData() {
        // Starts the mobile field with the format for index 0, the index validateMobileInput uses
        // when the label equals the first entry.
        TextFormatHelper.applyFormat(et_mobile_no_editmode, 0);
    }

    // Returns the validation error of the entered mobile number, empty when it is valid
    public String validateMobileInput() {
        String mobileError = "";
        int countrycode = 0;

        // The index is 0 only when the label equals the first list entry, otherwise 1; the short
        // form at that index is passed to the validator together with the stripped digits.
        if(tv_country_code_editmode.getText().toString().equals(getActivity().getResources().getStringArray(R.array.membership_country_code)[0])) {
            countrycode = 0;
        }
        else {
            countrycode = 1;
        }

        mobileError += InputValidator.validateMobileNo(getActivity(),
                getActivity().getResources().getStringArray(R.array.membership_country_code_short_form)[countrycode],
                et_mobile_no_editmode.getText().toString().replace(" ", ""));

        return mobileError;
    }

    public void showErrorDialog() {
        dialog = ((RegistrationActivity) getActivity()).getDialog();
        dialog = new MessagePopup(getActivity());
        GifDrawable gif = ActivityUtils.loadAsset(getActivity(), "error.gif");
        dialog.showMessageWithGif(gif, R.string.tv_oops, R.string.tv_please_try_again,R.string.btn_okay, "error.gif");
        dialog.show();
        dialog.onDismiss();
    }

    /**
     * Shows the generic popup and then replaces its subtitle with the given message.
     */
    public void showError(String errorMessage) {
        showErrorDialog();
        dialog.getMessageView().setSubtitle(errorMessage);
    }

    /**
     * Hands the number to the activity before switching to page 1, so the activity already holds
     * it when that page is shown.
     */
    public void onCodeSent() {
        ((RegistrationActivity) getActivity()).setMobileNumber(mobileNumber);
        ((RegistrationActivity) getActivity()).goToPage(1);
    }

    @Override
    public void ApiCallBack(int request, int result, JSONObject data) {
        ApiResponse response = new ApiResponse(data);
        // Only request 4 is examined, in detail for result 0; results -1 and -2 for request 4 show
        // the generic popup. Every path ends by dismissing the progress dialog.
        if(result == 0) {

            switch(request) {
                case 4:
                    if (response.isSuccess()) {
                        response.hasKey("code");
                        onCodeSent();
                    } else {
                        if(response.hasMessage()) {
                            // getContext() is null once the fragment is detached; the server
                            // message is then dropped and no popup is shown.
                            Context context = getContext();
                            if(context != null) {
                                showError(response.getMessage(context));
                            }
                        }
                        else {
                            showErrorDialog();
                        }
                    }
                break;
            }
        }
        else if(result == -1 || result == -2) {
            switch(request) {
                case 4:
                    showErrorDialog();
                    break;
            }
        }

        ActivityUtils.dismissProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView runs, and that same view is returned.
        rootView = inflater.inflate(R.layout.registration_fragment1, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }
}
