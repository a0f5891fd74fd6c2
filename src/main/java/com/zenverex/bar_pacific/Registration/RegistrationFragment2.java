/*
 * Second registration step: the user types an SMS code into one edit field, and each character is
 * mirrored into six separate boxes. From here the user can ask for the code to be resent or have
 * it checked. Resend requests a code for the host activity's mobile number and locks the resend
 * button for a 31-second countdown. Verify sends the typed code for validation under a progress
 * dialog. Both requests answer through ApiCallBack, which stores the code in RegistrationActivity
 * and moves to page 2 on a successful validation, and otherwise shows an error popup.
 */
package com.zenverex.bar_pacific.Registration;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.changemobile.MessagePopup;
import app.util.ActivityUtils;
import app.util.LocaleUtils;

import hk.com.barpacific.R;

import org.json.JSONObject;

public class RegistrationFragment2 extends BaseFragment implements ApiCallback
{

    @BindView(R.id.btn_resend)
     public Button btn_resend;

    public CountDownTimer countdownTimer;
    /**
     * Current text of the SMS field, copied in by the text watcher on every change; isCodeComplete
     * checks its length.
     */
    public String code;
    public EditText smsEditText;
    public TextView resendText;
    /**
     * The six boxes that each show one character of the code, in order tv1 to tv6; filled in
     * loadData.
     */
    public TextView[] codeDigitViews;
    /**
     * Seconds shown in the resend label; set to 31 by startCountdown and lowered once per timer
     * tick.
     */
    public int countdownSeconds;

    public MessagePopup dialog;

    public String phone;

    /**
     * Code sent for validation; kept so proceed can hand the same value to the activity after the
     * server accepts it.
     */
    public String verifyCode;

    @Override
    public void initFields()
    {
        // Starts empty so isCodeComplete is false until six characters are typed.
        code = "";
    }

    @Override
    public void refreshData()
    {
    }

    @Override
    public void loadData()
    {
        // Views are found through rootView, so onCreateView must have assigned it before this
        // runs.
        resendText = (TextView) rootView.findViewById(R.id.tv_resend);
        codeDigitViews = new TextView[]{
                rootView.findViewById(R.id.tv1), rootView.findViewById(R.id.tv2),
                rootView.findViewById(R.id.tv3), rootView.findViewById(R.id.tv4),
                rootView.findViewById(R.id.tv5), rootView.findViewById(R.id.tv6)
        };
        smsEditText = (EditText) rootView.findViewById(R.id.et_edittext_sms);
        smsEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count)
            {
                // Every box is cleared first and then refilled from the start, so deleting a
                // character empties the box it held; for input 123, boxes 1 to 3 show 1, 2 and 3,
                // and boxes 4 to 6 are blank.
                code = s.toString();
                for (int i = 0; i < codeDigitViews.length; i++)
                {
                    codeDigitViews[i].setText(null);
                }
                for (int i = 0; i < s.length(); i++)
                {
                    codeDigitViews[i].setText(s.charAt(i) + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    @Override
    public void setupListeners()
    {
    }

    /**
     * Pads to two characters for the m:ss label: 5 gives 05, 31 gives 31.
     */
    public String formatTwoDigits(int num)
    {
        return (num <= 9 ? "0" + num : String.valueOf(num));
    }

    @Override
    public void ApiCallBack(int request_code, int result_code, JSONObject response)
    {
        // Result code 0 means a response arrived; request code 5 is the code request and 6 is the
        // validation.
        ApiResponse apiResponse = new ApiResponse(response);
        if (result_code == 0)
        {
            // 5: SMS code request
            if (request_code == 5)
            {
                if (apiResponse.isSuccess())
                {
                    apiResponse.hasKey("code");
                }
            }
            // 6: SMS code validation
            else if (request_code == 6)
            {
                if (apiResponse.isSuccess())
                {
                    // Only a successful validation advances the registration flow.
                    proceed();
                }
                else
                {
                    if (apiResponse.hasMessage()) {
                        // If the fragment is detached the context is null, and neither a message
                        // nor a dialog is shown.
                        Context context = getContext();
                        if (context != null) {
                            showErrorMessage(apiResponse.getMessage(context));
                        }
                    } else {
                        showErrorDialog();
                    }
                }
            }
            else
            {
                showErrorDialog();
            }
        }
        else
        {
            // Only result codes -1 and -2 show an error, and only for requests 5 and 6; any other
            // code shows nothing.
            if (result_code == -1 || result_code == -2)
            {
                if (request_code == 5 || request_code == 6)
                    showErrorDialog();
            }
        }
        // Runs after every branch, so the progress dialog opened by btn_verify_click is closed
        // whatever the outcome.
        ActivityUtils.dismissProgressDialog();
    }

    @OnClick
    public void btn_resend_click()
    {
        // The request is sent and the countdown started at once, without waiting for the response;
        // a failed request shows up later as an error popup through ApiCallBack.
        phone = ((RegistrationActivity) getActivity()).getMobileNumber();
        ApiClient.getInstance(getActivity()).requestSmsCode(phone, "1", this);
        startCountdown();
    }

    @OnClick
    public void btn_verify_click()
    {
        // code is kept current by the watcher, so this passes only when the field holds exactly
        // six characters; otherwise the generic error popup is shown and nothing is sent.
        if (this.isCodeComplete())
        {
            phone = ((RegistrationActivity) getActivity()).getMobileNumber();
            // Reads the SMS field through the activity's view hierarchy rather than through
            // smsEditText, using the same view id.
            EditText editText = (EditText) getActivity().findViewById(R.id.et_edittext_sms);
            verifyCode = editText.getText().toString();
            // The progress dialog stays up until ApiCallBack dismisses it.
            ActivityUtils.showProgressDialog(getActivity());

            ApiClient.getInstance(getActivity()).validateSmsCode(phone, verifyCode, this);
        }
        else
        {
            this.showErrorDialog();
        }
    }

    /**
     * Stores the accepted code in the activity, where the next step reads it with getSmsCode for
     * the sign-up request, then switches to page 2.
     */
    public final void proceed()
    {
        ((RegistrationActivity) getActivity()).setSmsCode(verifyCode);
        ((RegistrationActivity) getActivity()).goToPage(2);
    }

    public boolean isCodeComplete()
    {
        return code.length() == 6;
    }

    /**
     * Each call builds a fresh MessagePopup and stores it in dialog, which showErrorMessage then
     * uses to replace the subtitle.
     */
    public final void showErrorDialog()
    {
        dialog = ((RegistrationActivity) getActivity()).getDialog();
        dialog = new MessagePopup(getActivity());
        pl.droidsonroids.gif.GifDrawable gifFromAssets = ActivityUtils.loadAsset(getActivity(), "error.gif");
        dialog.showMessageWithGif(gifFromAssets, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");

        dialog.bindHideOnClick();dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.registration_fragment2, container, false);
        // rootView is set before the base call and is returned as this fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public final void showErrorMessage(String message) {
        showErrorDialog();
        dialog.getMessageView().setSubtitle(message);
    }

    /**
     * Stops any running countdown and re-enables resend; each view is null-checked, so this can be
     * called before loadData or binding has run.
     */
    public void resetResendState() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (resendText != null) {
            resendText.setVisibility(View.INVISIBLE);
        }
        if (btn_resend != null) {
            btn_resend.setClickable(true);
        }
    }

    public void clearCodeInputs() {
        // Runs only once loadData has built all six boxes; clearing smsEditText also fires the
        // watcher, which resets code to an empty string.
        if (codeDigitViews != null && codeDigitViews.length == 6) {
            for (TextView view : codeDigitViews) {
                view.setText(null);
            }
            smsEditText.setText(null);
        }
    }

    /**
     * Countdown before allow user resend verification code
     */
    public void startCountdown()
    {
        // The timer runs for countdownSeconds * 1000 ms, here 31000 ms, with one tick per second,
        // and each tick lowers the shown number by one.
        countdownSeconds = 31;
        phone = ((RegistrationActivity) getActivity()).getMobileNumber();
        phone.length();
        resendText.setVisibility(View.VISIBLE);
        // English puts the label before the time (label 0:31); other locales put the time first
        // (0:31label).
        resendText.setText(
                LocaleUtils.isEnglish(getActivity()) ? getResources().getString(R.string.tv_resend_code_in) + " 0:" + formatTwoDigits(countdownSeconds) : " 0:" + formatTwoDigits(countdownSeconds) + getResources().getString(R.string.tv_resend_code_in));

        // Resend stays disabled until onFinish makes it clickable again.
        btn_resend.setClickable(false);
        countdownTimer = new CountDownTimer(countdownSeconds * 1000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                try
                {
                    // Any exception, such as getResources failing after the fragment is detached,
                    // cancels the timer instead of letting the tick throw.
                    countdownSeconds--;
                    resendText.setText(LocaleUtils.isEnglish(getActivity()) ? getResources().getString(R.string.tv_resend_code_in) + " 0:" + formatTwoDigits(countdownSeconds) : " 0:" + formatTwoDigits(countdownSeconds) + getResources().getString(R.string.tv_resend_code_in));
                }
                catch (Exception e)
                {
                    countdownTimer.cancel();
                }
            }

            public void onFinish()
            {
                // Re-enable resend code action
                if (resendText != null) {
                    resendText.setVisibility(View.INVISIBLE);
                }
                if (btn_resend != null) {
                    btn_resend.setClickable(true);
                }
            }
        }.start();
    }
}
