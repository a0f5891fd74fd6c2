/*
 * Change-password popup built on BasePopup. inflateBasicLayout stacks the form, a success message
 * and an error message inside basicLayer, and the state methods swap which of them is visible.
 * Confirm validates both fields locally: a failure goes straight to the error view, otherwise the
 * ApiClient request reports back through ApiCallBack, which picks the success or error view and
 * closes the progress dialog. The static resultState is 1 while the error view is showing, which
 * lets dismissErrorIfShown return to the form. The view fields are static, so all instances share
 * the views inflated last.
 */
package app.changemobile;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.base.InputValidator;
import app.callback.ApiCallback;
import app.util.ActivityUtils;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifDrawable;

import org.json.JSONObject;

public class ChangePasswordPopup extends BasePopup implements ApiCallback {
	public static int resultState;
	public static View changePasswordView, successView, errorView;
	public MessageView successMessage, errorMessage;
	public GifDrawable successGif, errorGif;
	public EditText oldPasswordField, newPasswordField;
	public TextView showPasswordToggle;
	public boolean passwordVisible = false;

	public ChangePasswordPopup(Activity activity) {
		super(activity);
	}

	/**
	 * Joins InputValidator messages with newlines, where an empty message means that check passed.
	 * The equality check always runs, and the new password's own check is reported in preference
	 * to the old one's, so at most two messages appear. For example, an invalid new password that
	 * also fails the equality check yields those two messages and no old-password message.
	 */
	public String validatePasswords() {
		String oldPassword = oldPasswordField.getText().toString();
		String newPassword = newPasswordField.getText().toString();
		String validPasswordEqualMessage = InputValidator.validatePasswordEqual(activity, newPassword, oldPassword);
		String validNewPasswordMessage = InputValidator.validatePassword(activity, newPassword);
		String validOldPasswordMessage = InputValidator.validatePassword(activity, oldPassword);
		String errorDetail = "";

		if(validPasswordEqualMessage.length() > 0) {
			errorDetail += InputValidator.newlineIfNotEmpty(activity, errorDetail) + validPasswordEqualMessage;
		}
		if(validNewPasswordMessage.length() > 0){
			errorDetail += InputValidator.newlineIfNotEmpty(activity, errorDetail) + validNewPasswordMessage;
		}else if(validOldPasswordMessage.length() > 0){
			errorDetail += InputValidator.newlineIfNotEmpty(activity, errorDetail) + validOldPasswordMessage;
		}
		return errorDetail;
	}

	public OnClickListener retryListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showForm();
		}
	};

	public OnClickListener confirmListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String errorDetail =  validatePasswords();
			// An empty errorDetail means every check passed; the new password text goes in both
			// the second and the third argument of the request.
			if (errorDetail.length() < 1) {
				ActivityUtils.showProgressDialog(activity);
				ApiClient.getInstance(activity).changePassword(
						oldPasswordField.getText().toString(),
						newPasswordField.getText().toString(),
						newPasswordField.getText().toString(),
						ChangePasswordPopup.this
				);
			} else {
				// The subtitle is set after switching views, replacing the default retry text with
				// the validation messages.
				triggerErrorState(ChangePasswordPopup.this);
				errorMessage.setSubtitle(errorDetail);
			}
		}
	};

	public OnClickListener toggleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			passwordVisible = !passwordVisible;
			setPasswordVisible(passwordVisible);
		}
	};

	public void showForm() {
		// Resetting resultState stops dismissErrorIfShown from treating the error view as open.
		ChangePasswordPopup.resultState = 0;
		hideView(errorView);
		showView(changePasswordView);
		setCrossVisible(true);
	}

	/**
	 * Returns true only if the error view was open and the form was restored; otherwise returns
	 * false and changes nothing.
	 */
	public boolean dismissErrorIfShown() {
		if(ChangePasswordPopup.resultState > 0){
			showForm();
			return true;
		}
		return false;
	}

	@Override
	public void inflateBasicLayout() {
		super.inflateBasicLayout();
		changePasswordView =
                activity.getLayoutInflater()
                        .inflate(
                                R.layout.pop_up_change_password, basicLayer, false);
		basicLayer.addView(changePasswordView);

		Button bt = (Button) changePasswordView
				.findViewById(R.id.bottom_button);
		bt.setOnClickListener(confirmListener);

		oldPasswordField = (EditText) changePasswordView.
				findViewById(R.id.old_password);
		newPasswordField = (EditText) changePasswordView.
				findViewById(R.id.new_password);

		showPasswordToggle = (TextView) basicLayer.findViewById(R.id.show_password);
		showPasswordToggle.setOnClickListener(toggleListener);

		bt.setText(activity.getResources().getString(R.string.btn_confirm));
		
		// Both MessageView panels are added to basicLayer hidden, so only the form is visible
		// until a state method shows one of them.
		successGif = ActivityUtils.loadAsset(activity, "tick.gif");
		successMessage = new MessageView(activity, basicLayer, successGif,
                R.string.tv_success, R.string.tv_success_pw_message,
                R.string.btn_okay, "tick.gif");
		successView = successMessage.getPopupView();
		successMessage.getBottomButton().setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						resultState = 0;
						hide();
					}
				});

		errorGif = ActivityUtils.loadAsset(activity, "error.gif");
		errorMessage = new MessageView(activity, basicLayer, errorGif,
                R.string.tv_oops, R.string.tv_please_try_again,
                R.string.btn_okay, "error.gif");
		errorView = errorMessage.getPopupView();
		// The error panel's button returns to the form for another attempt instead of closing the
		// popup.
		errorMessage.getBottomButton().setOnClickListener(retryListener);
		setCrossVisible(true);
	}

	/**
	 * With respCode 0 and requestId 7 the server response decides the outcome: success shows the
	 * success view, otherwise the response message becomes the error subtitle. A response that
	 * neither succeeds nor has a message changes no view. respCodes -1 and -2 show the generic
	 * retry text. The progress dialog is dismissed after any respCode and requestId.
	 */
	@Override
	public void ApiCallBack(int requestId, int respCode, JSONObject result) {
		ApiResponse apiResponse = new ApiResponse(result);
		switch (respCode) {
		case 0: // request succeeded
			switch (requestId) {
			case 7: // change password request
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
			case 7:
				errorMessage.setSubtitle(activity.getString(R.string.tv_please_try_again));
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

    public static void triggerErrorState(ChangePasswordPopup changePasswordPopup) {
        changePasswordPopup.showErrorState();
    }

    /**
     * Hides the cross, then gives both close targets retryListener, so any close action on the
     * error view returns to the form instead of dismissing the popup.
     */
    public final void showErrorState() {
        onDismiss();
        ChangePasswordPopup.resultState = 1;
        hideView(changePasswordView);
        showView(errorView);
        setCrossVisible(false);
        errorMessage.startAnimation();
        setCloseListener(retryListener);
    }

    /**
     * HideReturnsTransformationMethod shows the characters and PasswordTransformationMethod masks
     * them; the toggle label names the opposite action, which a tap would perform next.
     */
    public void setPasswordVisible(boolean visible) {
		if (visible) {
			newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			oldPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showPasswordToggle.setText(activity.getResources().getString(R.string.tv_hide_password));
		} else {
			newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			oldPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			showPasswordToggle.setText(activity.getResources().getString(R.string.tv_show_password));
		}
	}

    /**
     * Unlike showErrorState, this leaves resultState and the close listeners unchanged.
     */
    public final void showSuccessState() {
        onDismiss();
        hideView(changePasswordView);
        showView(successView);
        setCrossVisible(false);
        successMessage.startAnimation();
    }
}
