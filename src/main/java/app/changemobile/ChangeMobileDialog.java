/*
 * Runs a multi-step popup that changes the member's mobile number: enter and validate a new
 * number, confirm a warning, request an SMS code, enter the six-digit code, then update the number
 * on the server and in the local User table. Every step is a view inside basicLayer, and the
 * show/hide helpers swap which one is visible. The static step field records the current stage so
 * that handleBack can pick the previous view. ApiCallBack receives both server results and moves
 * the flow forward or to an error view. validateMobileInput must run before the warning and the
 * save, because both read the memberModel it loads.
 */
package app.changemobile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenverex.bar_pacific.APIModel.MemberModel;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.base.InputValidator;
import app.callback.ApiCallback;
import app.callback.Refreshable;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.LocaleUtils;
import app.util.TextFormatHelper;

import hk.com.barpacific.R;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Only one dialog's views and popups can be live at a time, because they are held in static fields
 * that the next inflateBasicLayout overwrites.
 */
public class ChangeMobileDialog extends BasePopup implements ApiCallback {

    public static View changeMobileView;
    public static View smsView;

    public static View changeWarningView;
    public static View codeErrorView;
    public static View errorPopupView;
    public static View successView;
    public static View timeoutView;
    public static View quitView;

    private EditText mobileInput;
    /**
     * Mirrors the hidden SMS EditText on every text change, so verifySmsClick can check the length
     * without reading the view.
     */
    private String smsCode = "";
    private Button confirmButton;
    private Button resendButton;
    private TextView resendText;
    /**
     * Six boxes that each show one character of the hidden SMS field, filled from index 0 by the
     * TextWatcher.
     */
    public TextView[] codeDigits;
    public static MessageView errorPopup;
    public static MessageView codeErrorPopup;
    public static MessageView changeWarningPopup;
    public static MessageView successPopup;
    public static MessageView timeoutPopup;
    public static MessageView quitPopup;

    public static GifDrawable errorPopupAnim;
    public static GifDrawable codeErrorAnim;
    public static GifDrawable changeWarningAnim;
    public static GifDrawable timeoutAnim;
    public static GifDrawable successAnim;
    public static GifDrawable quitAnim;

    /**
     * Seconds left before resend is allowed; it starts at 31 and the timer decrements it once per
     * tick.
     */
    private int countdown;
    public String mobileNo;
    private Refreshable callback;
    private MemberModel memberModel;

    /**
     * Stage marker read by handleBack: 0 idle or finished, 1 warning or input error, 2 SMS entry,
     * 3 timeout, 4 quit prompt, -1 code error.
     */
    public static int step = 0;

    public ChangeMobileDialog(Activity activity){
        super(activity);
    }

    /**
     * The callback given here is what saveMobileNumber notifies after the local row is updated.
     */
    public ChangeMobileDialog(Activity activity, Refreshable callback){
        super(activity);
        this.callback = callback;
    }

    /**
     * Builds every step view once, keeping all of them under basicLayer. The SMS layout is added
     * and then set GONE, so the mobile input is the only layout view visible at the start.
     */
    @Override
    public void inflateBasicLayout(){
        super.inflateBasicLayout();

        //a step to show input mobile no
        changeMobileView = activity.getLayoutInflater().inflate(R.layout.pop_up_change_mobile_no, basicLayer, false);
        basicLayer.addView(changeMobileView);

        mobileInput = (EditText) changeMobileView.findViewById(R.id.et_mobile_no_editmode);
        // Index 0 matches the first entry of the country-code list, which the picker also passes
        // to applyFormat.
        TextFormatHelper.applyFormat(mobileInput, 0);

        confirmButton = (Button) changeMobileView.findViewById(R.id.bottom_button);
        confirmButton.setText(activity.getResources().getString(R.string.btn_confirm));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String errorDetail = validateMobileInput();
                // An empty validation result means there are no errors, so the number is stored
                // with its spaces removed before the warning is shown.
                if(errorDetail.length() < 1) {
                    mobileNo = ((TextView) rootLayout.findViewById(R.id.et_mobile_no_editmode)).getText().toString().replace(" ", "");

                    showChangeWarning();
                } else {
                    // The popup is shown first and its subtitle is then replaced with the joined
                    // validation messages.
                    showErrorPopup();
                    errorPopup.setSubtitle(errorDetail);
                }
            }
        });

        changeMobileView.findViewById(R.id.ll_country_code).setOnClickListener(countryCodeClick);

        //a step to show the error message
        errorPopupAnim = ActivityUtils.loadAsset(activity, "error.gif");
        errorPopup = new MessageView(activity, basicLayer, errorPopupAnim, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");
        errorPopupView = errorPopup.getPopupView();
        errorPopup.getBottomButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnFromErrorView();
            }
        });

        //a step to show the code error
        codeErrorAnim = ActivityUtils.loadAsset(activity, "error.gif");
        codeErrorPopup = new MessageView(activity, basicLayer, codeErrorAnim, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");
        codeErrorView = codeErrorPopup.getPopupView();
        codeErrorPopup.getBottomButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnFromCodeError();
            }
        });

        //a step to confirm changing the mobile no
        changeWarningAnim = ActivityUtils.loadAsset(activity, "error.gif");
        changeWarningPopup = new MessageView(activity, basicLayer, changeWarningAnim, R.string.tv_membership_change_mobile_warning, R.string.tv_membership_change_mobile_description, R.string.btn_okay, "error.gif");
        changeWarningView = changeWarningPopup.getPopupView();
        // Confirming the warning sends the SMS request. ApiCallBack with callCode 4 then opens SMS
        // entry or the code-error view.
        changeWarningPopup.getBottomButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.showProgressDialog(activity);
                ApiClient.getInstance(activity).requestSmsCodeWithType(mobileNo, "2", ChangeMobileDialog.this);
            }
        });

        //a step to get sms code
        smsView = activity.getLayoutInflater().inflate(R.layout.pop_up_sms_verification, basicLayer, false);
        basicLayer.addView(smsView);
        smsView.setVisibility(View.GONE);

        // Found through rootLayout, not smsView, so this relies on the SMS layout having been
        // added to the hierarchy just above.
        resendButton = (Button) rootLayout.findViewById(R.id.bottom_button_resend);
        resendButton.setOnClickListener(resendCodeClick);
        resendText = (TextView) rootLayout.findViewById(R.id.tv_resend);

        smsView.findViewById(R.id.bottom_button_okay).setOnClickListener(verifySmsClick);
        // The guard keeps an existing array, so the digit boxes are looked up only on the first
        // inflate of this instance.
        if(codeDigits == null){
            codeDigits = new TextView[]{
                    (TextView) rootLayout.findViewById(R.id.tv1),
                    (TextView) rootLayout.findViewById(R.id.tv2),
                    (TextView) rootLayout.findViewById(R.id.tv3),
                    (TextView) rootLayout.findViewById(R.id.tv4),
                    (TextView) rootLayout.findViewById(R.id.tv5),
                    (TextView) rootLayout.findViewById(R.id.tv6)
            };
        }

        ((EditText)smsView.findViewById(R.id.et_edittext_sms)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // All boxes are cleared and then refilled from the full text, so deletions are
                // shown correctly. For example, "123" fills boxes 0 to 2 and leaves 3 to 5 empty.
                smsCode = charSequence.toString();

                for(int index = 0; index < codeDigits.length; index++){
                    codeDigits[index].setText(null);
                }

                for(int index = 0; index < charSequence.length(); index++){
                    codeDigits[index].setText("" + charSequence.charAt(index));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //a step to quit
        quitAnim = ActivityUtils.loadAsset(activity, "error.gif");
        quitPopup = new MessageView(activity, basicLayer, quitAnim, R.string.tv_registration_quit_title, R.string.tv_registration_quit_subtitle, R.string.btn_okay, "error.gif");
        quitView = quitPopup.getPopupView();
        // Leaving from the quit prompt closes the whole dialog and resets step, so a later back
        // press is not consumed.
        quitPopup.getBottomButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                step = 0;
            }
        });

        //a step to show the success message
        successAnim = ActivityUtils.loadAsset(activity, "tick.gif");
        successPopup = new MessageView(activity, basicLayer, successAnim, R.string.tv_success, R.string.tv_success_mobile_message, R.string.btn_okay, "tick.gif");
        successView = successPopup.getPopupView();
        successPopup.getBottomButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                step = 0;
            }
        });

        //a step to show time out popup
        timeoutAnim = ActivityUtils.loadAsset(activity, "error.gif");
        timeoutPopup = new MessageView(activity, basicLayer, timeoutAnim, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");
        timeoutView = timeoutPopup.getPopupView();
        // Retry returns to SMS entry with step 2, where clearSmsDigits empties the code just
        // rejected.
        timeoutPopup.getBottomButton().setOnClickListener(retryClick);

        // The close cross is shown at the start. backClick is attached only once SMS entry begins.
        setCrossVisible(true);
    }

    /**
     * Opens a list dialog of country codes. The chosen label is written to the country-code
     * TextView, and its index sets the input format. validateMobileInput later compares that label
     * with entry 0.
     */
    private View.OnClickListener countryCodeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tv_country_code);
            builder.setItems(R.array.membership_country_code, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((TextView) rootLayout.findViewById(R.id.tv_country_code_editmode)).setText(activity.getResources().getStringArray(R.array.membership_country_code)[which]);
                    TextFormatHelper.applyFormat(mobileInput, which);
                }
            });
            builder.show();
        }
    };

    /**
     * The resend lock starts before the network call, so repeated taps are blocked even while the
     * request is running. The response arrives as callCode 4, like the first request.
     */
    private View.OnClickListener resendCodeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startResendCountdown();

            ActivityUtils.showProgressDialog(activity);
            ApiClient.getInstance(activity).requestSmsCode(mobileNo, "2", ChangeMobileDialog.this);
        }
    };

    private View.OnClickListener retryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            step = 2;
            showSmsInput();
        }
    };

    /**
     * Locks the resend button for 31 seconds and shows "0:SS" text. The resend string comes before
     * the time for English and after it otherwise.
     */
    public void startResendCountdown(){
        countdown = 31;
        resendText.setVisibility(View.VISIBLE);
        resendText.setText(LocaleUtils.isEnglish(activity) ? (activity.getResources().getString(R.string.tv_resend_code_in) + " 0:" + formatTwoDigits(countdown)) : (" 0:" + formatTwoDigits(countdown) + activity.getResources().getString(R.string.tv_resend_code_in)));
        resendButton.setClickable(false);

        // Duration 31 × 1000 = 31000 ms with 1000 ms ticks. onTick lowers the shared countdown
        // field instead of using millisUntilFinished.
        new CountDownTimer(countdown * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                countdown--;
                resendText.setText(LocaleUtils.isEnglish(activity) ? (activity.getResources().getString(R.string.tv_resend_code_in) + " 0:" + formatTwoDigits(countdown)) : (" 0:" + formatTwoDigits(countdown) + activity.getResources().getString(R.string.tv_resend_code_in)));
            }

            // When the timer ends, the countdown text is hidden and the resend button becomes
            // clickable again.
            public void onFinish() {
                if (resendText != null) {
                    resendText.setVisibility(View.INVISIBLE);
                }

                if (resendButton != null) {
                    resendButton.setClickable(true);
                }
            }
        }.start();
    }

    private View.OnClickListener verifySmsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The update request is sent only when exactly six characters have been entered; any
            // other length makes the tap do nothing.
            if(smsCode.length() == 6) {
                ActivityUtils.showProgressDialog(activity);
                ApiClient.getInstance(activity).updateMobileNumber(mobileNo, ((EditText)smsView.findViewById(R.id.et_edittext_sms)).getText().toString(), ChangeMobileDialog.this);
            }
        }
    };

    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showQuitPopup();
        }
    };

    /**
     * resultCode 0 means the call returned, and isSuccess decides the branch. Codes -1 and -2 send
     * callCode 4 to the input error popup and callCodes 5 and 9 to the timeout view. Other
     * combinations change no view.
     */
    @Override
    public void ApiCallBack(int callCode, int resultCode, JSONObject response) {

        ApiResponse apiResponse = new ApiResponse(response);

        if(resultCode == 0) { //SUCCESS
            if(callCode == 4) { //request sms code

                if(apiResponse.isSuccess()){
                    apiResponse.hasKey("code");

                    showSmsVerification();
                } else {
                    if(apiResponse.hasMessage()){
                        codeErrorPopup.setSubtitle(apiResponse.getMessage(activity));
                    }

                    showCodeError();
                }
            } else if(callCode == 9){ //update mobile number
                // After a successful update, the new number, without spaces, is written into the
                // local User row through memberModel.
                if(apiResponse.isSuccess()){
                    // The success view is shown before the local save. saveMobileNumber relies on
                    // memberModel loaded by validateMobileInput.
                    showSuccess();

                    ContentValues values = new ContentValues();
                    values.put("mobile_no", mobileNo);

                    saveMobileNumber(values);
                } else {
                    if(apiResponse.hasMessage()){
                        timeoutPopup.setSubtitle(apiResponse.getMessage(activity));
                    }

                    showTimeout();
                }
            }
        } else if(resultCode == -1 || resultCode == -2){
            // A failed SMS request shows the input error popup with whatever subtitle it last had.
            if(callCode == 4){

                showErrorPopup();
            } else if(callCode == 5 || callCode == 9) {

                showTimeout();
            }
        }

        // Runs after every branch, including unmatched codes, so the progress dialog opened before
        // each request is always closed.
        ActivityUtils.dismissProgressDialog();
    }

    /**
     * Each return helper is guarded because the views are static and stay null until
     * inflateBasicLayout has run.
     */
    public void showMobileInput(){
        if(changeWarningView != null && changeMobileView != null){
            hideView(changeWarningView);
            hideView(errorPopupView);
            showView(changeMobileView);
            setCrossVisible(true);
        }
    }

    /**
     * setCloseListener and clearSmsDigits run even when the guard fails, so the cross always
     * points back to the quit prompt.
     */
    public void showSmsInput(){
        if(timeoutView != null && smsView != null){
            hideView(timeoutView);
            showView(smsView);
            setCrossVisible(true);
        }
        setCloseListener(backClick);
        clearSmsDigits();
    }

    /**
     * Returns from the quit prompt to SMS entry with a cleared code. The cross is set to reopen
     * the quit prompt again.
     */
    public void showSmsInputFromQuit(){
        if(quitView != null && smsView != null){
            hideView(quitView);
            showView(smsView);
            setCrossVisible(true);
        }
        setCloseListener(backClick);
        clearSmsDigits();
    }

    /**
     * Fills the warning subtitle with the new and current numbers, each grouped by
     * formatMobileNumber. For example, "12345678" is shown as "1234 5678".
     */
    private void showChangeWarning(){
        onDismiss();

        hideView(changeMobileView);
        showView(changeWarningView);
        setCrossVisible(true);
        // memberModel was loaded by validateMobileInput on the same confirm tap, so the current
        // number is available here.
        String message = activity.getString(R.string.tv_membership_change_mobile_description, formatMobileNumber(mobileInput.getText().toString().replace(" ", "")), formatMobileNumber(memberModel.getMobile_no()));
        changeWarningPopup.setSubtitle(message);
        changeWarningPopup.startAnimation();

        // Step 1 makes back return to the mobile input.
        step = 1;
    }

    private void showErrorPopup(){
        onDismiss();

        hideView(changeMobileView);
        hideView(changeWarningView);
        showView(errorPopupView);
        setCrossVisible(true);
        errorPopup.startAnimation();

        step = 1;
    }

    /**
     * Reached only after a successful SMS request. It clears old digits, sets the cross to show
     * the quit prompt and starts the resend lock.
     */
    private void showSmsVerification(){
        onDismiss();

        hideView(changeWarningView);
        showView(smsView);
        setCrossVisible(true);

        step = 2;
        clearSmsDigits();
        setCloseListener(backClick);
        startResendCountdown();
    }

    private void showCodeError(){
        onDismiss();

        hideView(changeWarningView);
        showView(codeErrorView);
        setCrossVisible(true);
        codeErrorPopup.startAnimation();
        // Step -1 makes handleBack close the code error and continue into the mobile input.
        step = -1;
    }

    /**
     * The cross is hidden, so the retry button is the way out besides the back key.
     */
    private  void showTimeout(){
        hideView(smsView);
        showView(timeoutView);
        setCrossVisible(false);
        timeoutPopup.startAnimation();
        step = 3;
    }

    /**
     * step is reset first, so a back press on the success view is not consumed by handleBack.
     */
    private void showSuccess(){
        step = 0;

        hideView(smsView);
        showView(successView);
        setCrossVisible(false);
        successPopup.startAnimation();
    }

    /**
     * Clears the typed code before leaving SMS entry. The cross is repointed so that it reopens
     * SMS entry instead of showing this popup again.
     */
    private void showQuitPopup(){
        onDismiss();

        ((EditText)(smsView.findViewById(R.id.et_edittext_sms))).setText("");

        hideView(smsView);
        showView(quitView);
        setCrossVisible(true);
        quitPopup.startAnimation();
        setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSmsInputFromQuit();
            }
        });
        step = 4;
    }

    private void returnFromErrorView(){
        if(errorPopupView != null && changeMobileView != null){
            hideView(errorPopupView);
            showView(changeMobileView);
            setCrossVisible(true);
        }
    }

    /**
     * Goes back from the code error to the confirmation warning, so the user can send the SMS
     * request again.
     */
    private void returnFromCodeError(){
        if(codeErrorView != null && changeWarningView != null){
            hideView(codeErrorView);
            showView(changeWarningView);
            setCrossVisible(true);
        }
    }

    /**
     * Returns true when the back press was handled inside the dialog. It returns false for step 0
     * or any unknown step, so the caller can handle the press itself.
     */
    public boolean handleBack(){
        Log.d("backpop", "" + step);
        switch (step){
            // Case -1 runs returnFromCodeError and then showMobileInput, which ends with the
            // mobile input visible and step 0.
            case -1:
                returnFromCodeError();
                step = 0;
                // falls through to show the mobile input again
            case 1:
                showMobileInput();
                step = 0;
                return true;
            case 2:
                showQuitPopup();
                step = 4;
                return true;
            case 3:
                showSmsInput();
                step = 2;
                return true;
            case 4:
                showSmsInputFromQuit();
                step = 2;
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Pads single digits for the timer display. For example, 5 becomes "05", 31 stays "31", and 0
     * becomes "00".
     */
    public String formatTwoDigits(int number){
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Returns an empty string when the input passes, or the error messages joined with newlines.
     * It also loads memberModel from the database, and the warning and save steps depend on that.
     */
    public String validateMobileInput(){
        String result = "";

        try{
            SQLiteDatabase db = DatabaseHelper.getInstance(activity).getDatabase();
            memberModel = new MemberModel();
            memberModel = memberModel.selectUserData(db);

            Log.d("memberModel.getMobile", memberModel.getMobile_no());
            String mobileInput = ((EditText)(rootLayout.findViewById(R.id.et_mobile_no_editmode))).getText().toString().replace(" ", "");
            Log.d("memberModel.et_mobile", mobileInput);
            String countryCodeInput = ((TextView) rootLayout.findViewById(R.id.tv_country_code_editmode)).getText().toString();
            String countryCode = "";
            // The short-form code is chosen by whether the label equals entry 0; any other label
            // maps to short-form entry 1.
            if (countryCodeInput.equals(activity.getResources().getStringArray(R.array.membership_country_code)[0])) {

                countryCode = activity.getResources().getStringArray(R.array.membership_country_code_short_form)[0];
            } else {
                countryCode = activity.getResources().getStringArray(R.array.membership_country_code_short_form)[1];
            }
            result += InputValidator.validateMobileNo(activity, countryCode, this.mobileInput.getText().toString().replace(" ", ""));
            String sameMobileResult = InputValidator.validateSameMobile(activity, this.mobileInput.getText().toString().replace(" ", ""), memberModel.getMobile_no());
            if(sameMobileResult.length() > 0){
                // The same-number error is added on a new line only when the format check already
                // produced text.
                result += InputValidator.newlineIfNotEmpty(activity, result) + sameMobileResult;
            }

        }catch (Exception e){
            // Any exception, including failure to load the member, is turned into an error string
            // so the confirm tap shows the error popup.
            Log.d("change_password_except",e.getMessage());
            result = e.getMessage();
        }


        return result;
    }

    /**
     * Groups 8 digits as 4+4 and 11 digits as 3+4+4, for example "12345678901" becomes "123 4567
     * 8901". Any other length is returned unchanged.
     */
    public String formatMobileNumber(String mobileNumber){
        if(mobileNumber.length() == 8){
            mobileNumber = mobileNumber.substring(0, 4) + " " + mobileNumber.substring(4, 8);
        } else if(mobileNumber.length() == 11){
            mobileNumber = mobileNumber.substring(0, 3) + " " + mobileNumber.substring(3, 7) + " " + mobileNumber.substring(7, 11);
        }

        return mobileNumber;
    }

    /**
     * Writes the values into the User row through the memberModel loaded during validation, then
     * asks the callback to refresh.
     */
    public void saveMobileNumber(ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance(activity).getDatabase();
        memberModel.updateUserdata(db, values);

        callback.onRefresh();
    }

    /**
     * Clearing the hidden EditText also fires the TextWatcher, which resets smsCode to an empty
     * string.
     */
    public void clearSmsDigits(){
        if(codeDigits != null) {
            for (TextView textView : codeDigits) {
                if (textView != null) {
                    textView.setText(null);
                }
            }
            ((EditText) (smsView.findViewById(R.id.et_edittext_sms))).setText(null);
        }
    }
}
