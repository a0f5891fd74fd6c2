/*
 * Third registration step: a profile and password form whose submit builds a MemberModel and
 * checks email, passwords and terms. It then sends a sign-up request carrying the mobile number
 * and SMS code held by RegistrationActivity. Gender, age range and birth month are picked from
 * string-array dialogs and sent as 1-based positions in those arrays. Text watchers on the
 * required fields hide the top warning once every one is filled. A successful sign-up answer in
 * ApiCallBack triggers a login with the same mobile number and password. The login response is
 * saved as the session before the activity moves to page 3 and the registration timer is
 * cancelled.
 */
package com.zenverex.bar_pacific.Registration;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.APIModel.SupportPageModel;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.base.BaseFragment;
import app.base.InputValidator;
import app.callback.ApiCallback;
import app.changemobile.MessagePopup;
import app.database.DatabaseHelper;
import app.dialog.TermsDialog;
import app.util.ActivityUtils;
import app.util.LocaleUtils;

import hk.com.barpacific.R;

import java.util.Arrays;

import org.json.JSONObject;

public class RegistrationFragment3 extends BaseFragment implements ApiCallback {

    @BindView(R.id.et_name)
     public EditText et_name;

    @BindView(R.id.et_email)
     public EditText et_email;

    @BindView(R.id.ll_gender)
     public LinearLayout ll_gender;

    @BindView(R.id.tv_gender_value)
     public TextView tv_gender_value;

    @BindView(R.id.ll_age_range)
     public LinearLayout ll_age_range;

    @BindView(R.id.tv_age_value)
     public TextView tv_age_value;

    @BindView(R.id.ll_month_of_birth)
     public LinearLayout ll_month_of_birth;

    @BindView(R.id.tv_month_of_birth_value)
     public TextView tv_month_of_birth_value;

    @BindView(R.id.new_password)
     public EditText new_password;

    @BindView(R.id.confirm_password)
     public EditText confirm_password;

    @BindView(R.id.rl_warning)
     public RelativeLayout rl_warning;

    @BindView(R.id.btn_submit)
     public Button btn_submit;

    @BindView(R.id.tv_term_and_condition)
     public TextView tv_term_and_condition;

    @BindView(R.id.show_password)
     public TextView show_password;

    @BindView(R.id.show_confirm_password)
     public TextView show_confirm_password;

    /**
     * Built on the first tap of the terms control and kept for later taps.
     */
    public TermsDialog termsDialog;

    /**
     * Built by the submit listener before validation; collectValidationErrors reads its email, so
     * it must be set first.
     */
    public MemberModel member;

    @BindView(R.id.cb_term_and_condition)
    public CheckBox cb_term_and_condition;

    public MessagePopup dialog;

    /**
     * Registration time-limit timer; set by startCountdown and stopped by cancelCountdown or after
     * login.
     */
    public CountDownTimer timer;

    public int countdown;

    /**
     * Track whether each password field shows plain text; the listeners flip them and pass the new
     * value to the toggle methods.
     */
    public boolean passwordVisible = false;
    public boolean confirmPasswordVisible = false;

    public View.OnClickListener submitListener = new View.OnClickListener() {
        public void onClick(View v) {
            // isFormValid only checks that the required fields are non-empty; format rules come
            // later from collectValidationErrors.
            if (isFormValid()) {
                String phoneNumber = ((RegistrationActivity) getActivity()).getMobileNumber();
                String smsCode = ((RegistrationActivity) getActivity()).getSmsCode();

                int gender = 1;
                try {
                    String[] genders = getResources().getStringArray(R.array.gender);
                    // Converts the chosen label to its 1-based position in the array: the second
                    // entry gives 2. A label not found in the array gives 0, and an exception
                    // keeps the default 1.
                    gender = Arrays.asList(genders).indexOf(tv_gender_value.getText().toString()) + 1;
                } catch (Exception ignored) {
                }

                int age_range = 1;
                try {
                    String[] age_ranges = getResources().getStringArray(R.array.membership_ages);
                    age_range = Arrays.asList(age_ranges).indexOf(tv_age_value.getText().toString()) + 1;
                } catch (Exception ignored) {
                }

                int month = 1;
                try {
                    String[] months_array = getResources().getStringArray(R.array.month);
                    month = Arrays.asList(months_array).indexOf(tv_month_of_birth_value.getText().toString()) + 1;
                } catch (Exception ignored) {
                }

                String email = et_email.getText().toString();
                member = new MemberModel(
                        et_name.getText().toString(),
                        phoneNumber,
                        email,
                        gender, age_range, month);

                // An empty string means every check passed; otherwise the joined messages become
                // the popup subtitle.
                String message = collectValidationErrors();
                if (message.length() < 1) {
                    // The progress dialog is dismissed in ApiCallBack.
                    ActivityUtils.showProgressDialog(getActivity());

                    // The confirm-password text is the one sent here, and it is used again for
                    // login in loginAfterRegistration().
                    ApiClient.getInstance(getActivity()).register(member, confirm_password.getText().toString(), smsCode + "", "1", RegistrationFragment3.this);
                } else {
                    showErrorDialog();
                    dialog.getMessageView().setSubtitle(message);
                }
            } else {
                ((ScrollView) getActivity().findViewById(R.id.scroll_view)).fullScroll(ScrollView.FOCUS_UP);

                // The view is scrolled to the top so the warning can be seen; the watchers hide it
                // again once all required fields are filled.
                rl_warning.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Each tap flips the stored flag and applies it, so the first tap reveals the password.
     */
    public View.OnClickListener showPasswordListener = new View.OnClickListener() {
        public void onClick(View v) {
            passwordVisible = !passwordVisible;
            togglePasswordVisibility(passwordVisible);
        }
    };

    public View.OnClickListener showConfirmPasswordListener = new View.OnClickListener() {
        public void onClick(View v) {
            confirmPasswordVisible = !confirmPasswordVisible;
            toggleConfirmPasswordVisibility(confirmPasswordVisible);
        }
    };

    @Override
    public void initFields() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void loadData() {
        // Each picker lists its string array and writes the chosen entry into its value view; that
        // text change fires the validation watcher on that view.
        ll_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(R.string.tv_gender);
                dialogBuilder.setItems(R.array.gender, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String[] genders = getResources().getStringArray(R.array.gender);
                        tv_gender_value.setText(genders[which]);
                    }
                });
                dialogBuilder.show();
            }
        });
        ll_age_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(R.string.tv_age_range);
                dialogBuilder.setItems(R.array.membership_ages, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String[] age_ranges = getResources().getStringArray(R.array.membership_ages);
                        tv_age_value.setText(age_ranges[which]);
                    }
                });
                dialogBuilder.show();
            }
        });
        ll_month_of_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(R.string.tv_month_of_brith);
                dialogBuilder.setItems(R.array.month, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String[] months = getResources().getStringArray(R.array.month);
                        tv_month_of_birth_value.setText(months[which]);
                    }
                });
                dialogBuilder.show();
            }
        });
        show_password.setOnClickListener(showPasswordListener);
        show_confirm_password.setOnClickListener(showConfirmPasswordListener);

        btn_submit.setOnClickListener(submitListener);

        // Email gets no watcher because isFormValid does not require it.
        addValidationWatcher(et_name);
        addValidationWatcher(tv_gender_value);
        addValidationWatcher(tv_age_value);
        addValidationWatcher(tv_month_of_birth_value);
        addValidationWatcher(new_password);
        addValidationWatcher(confirm_password);
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void ApiCallBack(int request_code, int result_code, JSONObject response) {
        ApiResponse apiResponse = new ApiResponse(response);
        // Result code 0 means a response arrived; request code 11 is the sign-up call.
        if (result_code == 0) {
            // 11: sign up
            if (request_code == 11) {
                // A successful sign-up goes straight on to login; the progress dialog is still
                // dismissed below while the login request runs.
                if (apiResponse.isSuccess()) {
                    loginAfterRegistration();
                } else {
                    if (apiResponse.hasMessage()) {
                        Context context = getContext();
                        if (context != null) {
                            // Shows the server's message as the popup subtitle; nothing is shown
                            // if the fragment is detached.
                            showErrorMessage(apiResponse.getMessage(context));
                        }
                    } else {
                        showErrorDialog();
                    }
                }
            } else {
                showErrorDialog();
            }
        } else {
            // Non-zero results show the popup only for codes -1 and -2 on request 11.
            if (result_code == -1 || result_code == -2) {
                if (request_code == 11)
                    showErrorDialog();
            }
        }
        // Closes the progress dialog opened by the submit listener, whichever branch ran.
        ActivityUtils.dismissProgressDialog();
    }

    /**
     * Six required inputs, each checked only for non-empty text; email and the terms checkbox are
     * left to collectValidationErrors.
     */
    public boolean isFormValid() {
        return et_name.getText().toString().length() > 0
                && tv_gender_value.getText().toString().length() > 0
                && tv_age_value.getText().toString().length() > 0
                && tv_month_of_birth_value.getText().toString().length() > 0
                && new_password.getText().toString().length() > 0
                && confirm_password.getText().toString().length() > 0;
    }

    /**
     * Runs every validator first, then joins the non-empty results in a fixed order: email,
     * password mismatch, password rule, terms. A result counts as an error only if it is
     * non-empty.
     */
    public String collectValidationErrors() {
        String emailMessage = InputValidator.validateEmail(getActivity(), member.getEmail());
        String passwordMessage = InputValidator.validatePasswordNotEqual(
                getActivity(),
                new_password.getText().toString(),
                confirm_password.getText().toString());
        String newPasswordMessage = InputValidator.validatePassword(
                getActivity(),
                new_password.getText().toString());
        String confirmPasswordMessage = InputValidator.validatePassword(
                getActivity(),
                confirm_password.getText().toString());
        String termsMessage = InputValidator.validateTermsAccepted(
                getActivity(),
                cb_term_and_condition.isChecked());

        String dialogMessage = "";
        // newlineIfNotEmpty receives the message built so far before each addition; with an
        // invalid email and unchecked terms, the result holds those two messages in that order.
        if (emailMessage.length() > 0) {
            dialogMessage += InputValidator.newlineIfNotEmpty(getActivity(), dialogMessage)
                    + emailMessage;
        }
        if (passwordMessage.length() > 0) {
            dialogMessage += InputValidator.newlineIfNotEmpty(getActivity(), dialogMessage)
                    + passwordMessage;
        }
        // Only one password-rule message is added: the new password's if it fails, else the
        // confirmation's, so two failing fields add it once.
        if (newPasswordMessage.length() > 0) {
            dialogMessage += InputValidator.newlineIfNotEmpty(getActivity(), dialogMessage)
                    + newPasswordMessage;
        } else if (confirmPasswordMessage.length() > 0) {
            dialogMessage += InputValidator.newlineIfNotEmpty(getActivity(), dialogMessage)
                    + confirmPasswordMessage;
        }
        if (termsMessage.length() > 0) {
            dialogMessage += InputValidator.newlineIfNotEmpty(getActivity(), dialogMessage)
                    + termsMessage;
        }
        return dialogMessage;
    }

    /**
     * Replaces dialog with a fresh popup on every call; showErrorMessage and the submit listener
     * then change its subtitle.
     */
    public final void showErrorDialog() {
        dialog = ((RegistrationActivity) getActivity()).getDialog();
        dialog = new MessagePopup(getActivity());

        pl.droidsonroids.gif.GifDrawable gifFromAssets = ActivityUtils.loadAsset(getActivity(), "error.gif");
        dialog.showMessageWithGif(gifFromAssets, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");

        dialog.bindHideOnClick();
        dialog.show();
    }

    public final void showErrorMessage(String message) {
        // Relies on showErrorDialog having just assigned dialog.
        showErrorDialog();
        dialog.getMessageView().setSubtitle(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.registration_fragment3, container, false);
        // rootView is set before the base implementation runs and is returned as this fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Stops the registration timer if startCountdown has created one.
     */
    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void addValidationWatcher(View view) {
        // EditText extends TextView, so the edit fields passed in also match this first test.
        if (view instanceof TextView) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher only hides the warning; the submit listener is the only place
                    // that shows it.
                    if (isFormValid()) {
                        rl_warning.setVisibility(View.GONE);
                    }
                }
            });
        } else if (view instanceof EditText) {
            ((EditText) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isFormValid()) {
                        rl_warning.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * HideReturnsTransformationMethod shows the password as plain text and
     * PasswordTransformationMethod masks it; the label switches between hide and show to match.
     */
    public void togglePasswordVisibility(boolean isVisible) {
        if (isVisible) {
            new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            show_password.setText(getResources().getString(R.string.tv_hide_password));
        } else {
            new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            show_password.setText(getResources().getString(R.string.tv_show_password));
        }
    }

    public void toggleConfirmPasswordVisibility(boolean isVisible) {
        if (isVisible) {
            confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            show_confirm_password.setText(getResources().getString(R.string.tv_hide_password));
        } else {
            confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            show_confirm_password.setText(getResources().getString(R.string.tv_show_password));
        }
    }

    /**
     * Allows 100 seconds to finish registration, with one tick per second; at 90, 80 and each
     * further multiple of ten remaining, it logs and shows a toast with the seconds left.
     */
    public void startCountdown() 	{
        countdown = 100;

        timer = new CountDownTimer(countdown * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    countdown--;

                    if (countdown % 10 == 0) {
                        Log.d("time", countdown + "");
                        Toast.makeText(getActivity(), "You have " + countdown + " seconds left \n(For testing only)", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    timer.cancel();
                }
            }

            // When time runs out, a timeout popup is shown, and both its bottom button and its
            // close control finish the activity, ending registration.
            public void onFinish() {
                dialog = ((RegistrationActivity) getActivity()).getDialog();
                dialog = new MessagePopup(getActivity());

                pl.droidsonroids.gif.GifDrawable gifFromAssets = ActivityUtils.loadAsset(getActivity(), "error.gif");
                dialog.showMessageWithGif(gifFromAssets, R.string.tv_oops, R.string.error_message_timeout_registration, R.string.btn_okay, "error.gif");

                dialog.bindHideOnClick();dialog.show();
                dialog.setBottomButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                dialog.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }.start();
    }

    @OnClick
    public void rb_term_and_condition() {
        // The first tap only loads the tandc support page from the local database and builds the
        // dialog in the current language; show() is called here only on later taps. A load failure
        // leaves termsDialog null, so the next tap tries again.
        if (termsDialog == null)
            try {
                SupportPageModel supportPageModel = new SupportPageModel();
                SupportPageModel spm = supportPageModel.selectSupportPage(DatabaseHelper.getInstance(getActivity()).getDatabase(), "tandc");
                String content = LocaleUtils.isEnglish(getActivity()) ? spm.getContent() : spm.getContent_zc();
                termsDialog = new TermsDialog(getActivity(), content);
            } catch (Exception ignore) {
            }
        else
            termsDialog.show();
    }

    /**
     * after success register, login
     **/
    public final void loginAfterRegistration() {
        // Whatever the login response, the flow moves to page 3 and stops the registration timer.
        ApiClient.getInstance(getActivity())
                .login(((RegistrationActivity) getActivity()).getMobileNumber(),
                        confirm_password.getText().toString(),
                        new ApiCallback() {
                            @Override
                            public void ApiCallBack(int request_code, int result_code, JSONObject response) {
                                try {
                                    // Saves the login response as the session; an exception here
                                    // is only logged and does not stop the move to page 3.
                                    ActivityUtils.saveLoginSession(getActivity(), response);
                                } catch (Exception ex) {
                                    Log.d("login", "" + ex.getMessage());
                                }
                                ((RegistrationActivity) getActivity()).goToPage(3);
                                timer.cancel();
                            }
                        });
    }
}
