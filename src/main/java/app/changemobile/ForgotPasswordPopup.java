/*
 * Forgot-password popup: the user picks a country code from a dialog, enters a mobile number and
 * submits it for a password reset. inflateBasicLayout stacks the form, a success MessageView and
 * an error MessageView inside basicLayer, and showForm, showErrorState and showSuccessState swap
 * which one is visible. A local validation failure shows the error view with the validator's text;
 * otherwise the ApiClient request answers through ApiCallBack. The static forgotState marks the
 * error view as open so handleBackPressed can return to the form, and the static view fields are
 * shared by all instances.
 */
package app.changemobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.callback.ApiCallback;
import app.util.ActivityUtils;
import app.util.TextFormatHelper;

import app.base.InputValidator;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifDrawable;

import org.json.JSONObject;

public class ForgotPasswordPopup extends BasePopup implements ApiCallback {
    
	public static int forgotState; // 1 while the error message is shown, else 0
	public static View forgotView, successView, errorView;
	public Button submitButton;
	public GifDrawable successGif, errorGif;
	public MessageView successMessage, errorMessage;
	public EditText mobileNumberField;
	
	public ForgotPasswordPopup(Activity activity) {
		super(activity);
	}
	
	/**
	 * Picking an entry copies its label into the country code text and reformats the number field
	 * with the same index, keeping the label and the number format in step.
	 */
	public OnClickListener countryCodeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            androidx.appcompat.app.AlertDialog.Builder countryCodeAlertbuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            countryCodeAlertbuilder.setTitle(R.string.tv_country_code);
            countryCodeAlertbuilder.setItems(R.array.membership_country_code,
                    new DialogInterface.OnClickListener() {

                		@Override
                		public void onClick(DialogInterface dialog, int index) {
                    		((TextView) rootLayout.findViewById(R.id.tv_country_code_editmode))
                    				.setText(activity.getResources().getStringArray(
                                            R.array.membership_country_code)[index]);
                        	TextFormatHelper.applyFormat(mobileNumberField, index);
                		}

            		});
		            countryCodeAlertbuilder.show();
        }
    };

	public OnClickListener submitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String areaCode;
            String countryCode = ((TextView) rootLayout
                    .findViewById(R.id.tv_country_code_editmode)).getText()
                    .toString();
            String mobileNo = ((TextView) rootLayout
                    .findViewById(R.id.et_mobile_no_editmode)).getText()
                    .toString().replace(" ", "");

			// Only text equal to entry 0 of the country code list maps to short form 0; any other
			// text maps to short form 1, so picking index 2 would still send short form 1.
			if (countryCode.equals(activity.getResources().
					getStringArray(R.array.membership_country_code)[0])) {
				areaCode = activity.getResources().
						getStringArray(R.array.membership_country_code_short_form)[0];
			} else {
				areaCode = activity.getResources().
						getStringArray(R.array.membership_country_code_short_form)[1];
			}

			// This returns the validation message. "" means the number passed and the request is
			// sent.
			String errorDetail = validateMobileInput();
			if(errorDetail.length() < 1) {
				ActivityUtils.showProgressDialog(activity);
				ApiClient.getInstance(activity).requestPasswordReset(areaCode, mobileNo,
                        ForgotPasswordPopup.this);
			} else {
				showErrorStateOf(ForgotPasswordPopup.this);
				// The subtitle is set after switching views, so the error panel shows the
				// validator's message instead of the default text.
				errorMessage.setSubtitle(errorDetail);
			}
		}
	};

	public OnClickListener retryListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			forgotState = 0;
			showForm();
		}
	};

	@Override
	public void inflateBasicLayout() {
		super.inflateBasicLayout();

		forgotView = activity.getLayoutInflater()
				.inflate(R.layout.pop_up_forgot_password, basicLayer, false);
		basicLayer.addView(forgotView);
		
        submitButton =
                (Button) forgotView.findViewById(R.id.bottom_button_submit);
		submitButton.setOnClickListener(submitListener);
		setCrossVisible(true);

		mobileNumberField =
                (EditText) forgotView.findViewById(R.id.et_mobile_no_editmode);
        View countryCode =
                forgotView.findViewById(R.id.ll_country_code);
		countryCode.setOnClickListener(countryCodeListener);
		// Applies the format for country code index 0 before any dialog choice is made.
		TextFormatHelper.applyFormat(mobileNumberField, 0);
		
		successGif = ActivityUtils.loadAsset(activity, "tick.gif");
		successMessage = new MessageView(activity, basicLayer, successGif,
                R.string.tv_success, R.string.tv_success_info_message,
                R.string.btn_okay, "tick.gif");
		successView = successMessage.getPopupView();
		successMessage.getBottomButton().setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// forgotState is already 0 after a success, so hiding the popup is all
						// this button needs to do.
						hide();
					}
				});

		errorGif = ActivityUtils.loadAsset(activity, "error.gif");
		errorMessage = new MessageView(activity, basicLayer, errorGif,
                R.string.tv_oops, R.string.tv_please_try_again,
                R.string.btn_okay, "error.gif");
		errorView = errorMessage.getPopupView();
		errorMessage.getBottomButton().setOnClickListener(retryListener);
	}

	/**
	 * Hides the keyboard first. With respCode 0 and requestId 8, success shows the success view
	 * and a server message becomes the error subtitle. respCodes -1 and -2 show the error view
	 * with whatever subtitle it already holds. The progress dialog is dismissed on every path.
	 */
	@Override
	public void ApiCallBack(int requestId, int respCode, JSONObject result) {
        onDismiss();
        ApiResponse apiResponse = new ApiResponse(result);
        switch (respCode) {

		case 0: // request succeeded
            switch (requestId) {
			case 8: // password reset request
                if (apiResponse.isSuccess()) {
                    showSuccessState();
                } else if (apiResponse.hasMessage()) {
                    errorMessage.setSubtitle(apiResponse.getMessage(activity));
                    showErrorState();
                }
                break;
			default:
                break;
			}
            break;
		case -1: // request failed
		case -2:
            switch (requestId) {
			case 8:
				showErrorState();
                break;
            default:
                break;
            }
            break;
		default:
            break;
		}
        ActivityUtils.dismissProgressDialog();
	}

	/**
	 * Derives the area code the same way as submitListener and returns InputValidator's message
	 * for that area code and number, where an empty string means valid.
	 */
	public String validateMobileInput() {
        String areaCode;

		String countryCode = ((TextView) rootLayout
				.findViewById(R.id.tv_country_code_editmode)).getText()
				.toString();

		if (countryCode.equals(activity.getResources().getStringArray(
				R.array.membership_country_code)[0])) {
			areaCode = activity.getResources().getStringArray(
					R.array.membership_country_code_short_form)[0];
		} else {
			areaCode = activity.getResources().getStringArray(
					R.array.membership_country_code_short_form)[1];
		}

		String mobileNo = mobileNumberField.getText().toString().replace(" ",
                "");
		String errorDetail = "";
		errorDetail += InputValidator.validateMobileNo(activity, areaCode, mobileNo);

		return errorDetail;
	}

	/**
	 * Returns true and restores the form only while the error view is open; otherwise returns
	 * false so the caller handles the back press.
	 */
	public boolean handleBackPressed() {
		if(forgotState > 0) {

			showForm();
			forgotState = 0;

			return true;
		}
		return false;
	}

	public void showForm() {
		// The null check makes this a no-op until inflateBasicLayout has created all three views.
		if(forgotView != null && successView != null && errorView != null) {
			hideView(successView);
			hideView(errorView);
			showView(forgotView);
			setCrossVisible(true);
		}
	}

	public final void showErrorState() {
		onDismiss();
		hideView(forgotView);
		showView(errorView);
		setCrossVisible(false);
		errorMessage.startAnimation();
		// handleBackPressed reads this value to know that the error view is showing.
		forgotState = 1;
	}

	public final void showSuccessState() {
		onDismiss();
		hideView(forgotView);
		showView(successView);
		setCrossVisible(false);
		successMessage.startAnimation();
		forgotState = 0;
	}

    public static void showErrorStateOf(
            ForgotPasswordPopup forgotPasswordPopup) {
		forgotPasswordPopup.showErrorState();
	}
}
