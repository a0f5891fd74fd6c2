/*
 * Shows a member's profile in a read mode and lets the name, email and age range be changed in an
 * edit mode, then sends the changes to the server. onCreateView binds the views and sorts the edit
 * rows, read rows and action buttons into three lists. It also takes the member model from a
 * parent MembershipTabFragment, fills the views and wires the click handlers. The action bar's
 * edit button calls enterEditMode, whose done button compares the inputs with the member, checks
 * the email and calls updateProfile with this fragment as the callback. ApiCallBack reports the
 * result, saves the changes locally, reloads the member and returns to read mode.
 */
package com.zenverex.bar_pacific.Membership;

import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.MainActivity;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.base.InputValidator;
import app.callback.ApiCallback;
import app.callback.Refreshable;
import app.changemobile.ChangeMobileDialog;
import app.changemobile.ChangePasswordPopup;
import app.changemobile.MessagePopup;
import app.database.DatabaseHelper;
import app.membership.MembershipTabFragment;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.FragmentNavigator;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own ApiCallback, so the result of the profile update comes back to ApiCallBack
 * below.
 */
public class MembershipProfileFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener, ApiCallback {
    @BindView(R.id.ll_name_editmode)
    public LinearLayout ll_name_editmode;
    @BindView(R.id.ll_name_readmode)
    public LinearLayout ll_name_readmode;
    @BindView(R.id.ll_range_editmode)
    public FrameLayout ll_range_editmode;
    @BindView(R.id.ll_range_readmode)
    public LinearLayout ll_range_readmode;
    @BindView(R.id.ll_email_editmode)
    public LinearLayout ll_email_editmode;
    @BindView(R.id.ll_email_readmode)
    public LinearLayout ll_email_readmode;

    @BindView(R.id.btn_change_password)
    public Button btn_change_password;
    @BindView(R.id.btn_change_mobile_no)
    public Button btn_change_mobile_no;

    @BindView(R.id.shadow)
    public FrameLayout shadow;


    @BindView(R.id.tv_name_readmode)
    public TextView tv_name_readmode;
    @BindView(R.id.et_name_editmode)
    public EditText et_name_editmode;
    @BindView(R.id.tv_membership_readmode)
    public TextView tv_membership_readmode;
    @BindView(R.id.tv_gender_readmode)
    public TextView tv_gender_readmode;
    @BindView(R.id.tv_mobile_no_readmode)
    public TextView tv_mobile_no_readmode;
    @BindView(R.id.tv_range_readmode)
    public TextView tv_range_readmode;
    @BindView(R.id.tv_range_editmode)
    public TextView tv_range_editmode;
    @BindView(R.id.tv_month_of_birth_readmode)
    public TextView tv_month_of_birth_readmode;

    @BindView(R.id.tv_email_readmode)
    public TextView tv_email_readmode;
    @BindView(R.id.et_email_editmode)
    public EditText et_email_editmode;
    @BindView(R.id.tv_month_of_birth)
    public TextView tv_month_of_birth;
    @BindView(R.id.ll_range_type)
    public LinearLayout ll_range_type;

    /**
     * initFields fills these lists once, and enterEditMode and showReadMode switch them together.
     * A row added to the layout has to join the matching list, or it will not change with the
     * others.
     */
    private ArrayList<View> editModeViews;
    private ArrayList<View> readModeViews;
    private ArrayList<View> actionViews;

    /**
     * These are the values passed to updateProfile. The done handler resets each one to an empty
     * string, and collectChanges then fills only the fields that differ, so an unchanged field is
     * sent empty.
     */
    private String pendingName;
    private String pendingEmail;
    private String pendingAgeRange;

    private Context appContext;

    /**
     * Holds the changed columns under the keys name, email and age_range. collectChanges rebuilds
     * it on every call, and after a successful update ApiCallBack passes it to
     * member.updateUserdata.
     */
    public ContentValues updateValues = new ContentValues();

    /**
     * Holds the last popup created. showErrorDialog sets it so the caller can set its subtitle
     * right away, and the success popup's button hides it.
     */
    private MessagePopup dialog;

    /**
     * initFields takes this from the parent MembershipTabFragment and refreshMember replaces it.
     * bindMemberData and collectChanges both read it.
     */
    MemberModel member;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.membership_fragement_profile, container, false);

        // Kept for the input method lookups in the name and email row click handlers.
        appContext = getActivity().getApplicationContext();

        ButterKnife.bind(this, rootView);

        // initFields has to run before loadData, because loadData binds from member and registers
        // clicks on views that initFields has grouped.
        setupListeners();
        initFields();
        loadData();

        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenMembershipProfile);
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Puts back the read-mode rows and action bar before popping, so leaving during an edit
        // does not leave edit rows visible. The method then returns true.
        showReadMode();
        FragmentNavigator.popBackStack(getActivity());

        return true;
    }

    @Override
    public void initFields() {
        editModeViews = new ArrayList<>();
        readModeViews = new ArrayList<>();
        actionViews = new ArrayList<>();

        editModeViews.add(ll_name_editmode);
        editModeViews.add(ll_range_editmode);
        editModeViews.add(ll_email_editmode);

        readModeViews.add(ll_name_readmode);
        readModeViews.add(ll_range_readmode);
        readModeViews.add(ll_email_readmode);

        actionViews.add(btn_change_password);
        actionViews.add(btn_change_mobile_no);
        actionViews.add(shadow);

        // member stays null when the parent is not a MembershipTabFragment or has no model yet.
        if (this.getParentFragment() instanceof MembershipTabFragment) {
            if (((MembershipTabFragment) this.getParentFragment()).memberModel != null) {
                member = ((MembershipTabFragment) this.getParentFragment()).memberModel;
            }
        }

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        // Sets up the read-mode action bar. Its back button goes through the activity's back
        // handling, and its second button switches to edit mode.
        String titleText = getString(R.string.profile_cap);
        ((MainActivity) getActivity()).setupBackEditActionBar(titleText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) getActivity()).onBackPressed();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterEditMode();
                    }
                });
    }

    @Override
    public void loadData() {

        refreshData();

        bindMemberData();

        // Picking an age range only sets the text of tv_range_editmode. collectChanges later maps
        // that text back to its position in the same array.
        ll_range_editmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.tv_age_range);
                builder.setItems(R.array.membership_ages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView textView = (TextView) getActivity().findViewById(R.id.tv_range_editmode);
                        // which is the position picked in membership_ages, so the text shown is
                        // always one of that array's entries.
                        String text = getActivity().getResources().getStringArray(R.array.membership_ages)[which];
                        textView.setText(text);
                    }
                });

                builder.show();
            }
        });

        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No refresh callback is passed here, unlike the mobile number dialog, so the
                // profile is not bound again after a password change.
                ChangePasswordPopup dialog = new ChangePasswordPopup(getActivity());
                dialog.inflateBasicLayout();
                dialog.show();
            }
        });

        btn_change_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the mobile number changes, the dialog's callback reloads the member and
                // binds the views again.
                ChangeMobileDialog dialog = new ChangeMobileDialog(getActivity(), new Refreshable() {
                    @Override
                    public void onRefresh() {
                        refreshMember();
                    }
                });
                dialog.inflateBasicLayout();
                dialog.show();
            }
        });

        ll_name_editmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row opens the keyboard for the name field and moves
                // focus to it.
                InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_name_editmode, InputMethodManager.SHOW_IMPLICIT);
                et_name_editmode.requestFocus();
            }
        });

        ll_email_editmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_email_editmode, InputMethodManager.SHOW_IMPLICIT);
                et_email_editmode.requestFocus();

            }
        });

    }

    /**
     * Returns the validator's result as a string. The done handler sends the update only when this
     * is empty, and otherwise shows it as the error subtitle.
     */
    public String validateEmailInput() {
        return "" + InputValidator.validateEmail(getActivity(), et_email_editmode.getText().toString());
    }



    /**
     * The level, gender, age range and month codes are 1-based positions in string arrays, so a
     * code of 1 shows entry 0. Only the age range is guarded: a code of 0 or less falls back to
     * entry 0.
     */
    public void bindMemberData() {
        if (this.getParentFragment() instanceof MembershipTabFragment) {
            if (((MembershipTabFragment) this.getParentFragment()).memberModel != null) {
                int memberLevelIndex = member.getMember_level() - 1;
                tv_name_readmode.setText(member.getName());
                et_name_editmode.setText(member.getName());
                tv_membership_readmode.setText(getResources().getStringArray(R.array.membership_level)[memberLevelIndex]);
                tv_gender_readmode.setText(getResources().getStringArray(R.array.gender)[member.getGender() - 1]);
                String mobileNo = member.getMobile_no();
                // 8-digit numbers get the 852 prefix, 11-digit numbers the 86 prefix
                if (mobileNo.length() == 8) {
                    // For example, 91234567 is shown as "852 - 9123 4567".
                    mobileNo = "852 - " + mobileNo.substring(0, 4) + " " + mobileNo.substring(4, 8);

                } else if (mobileNo.length() == 11) {
                    // For example, 13812345678 is shown as "86 - 138 1234 5678".
                    mobileNo = "86 - " + mobileNo.substring(0, 3) + " " + mobileNo.substring(3, 7) + " " + mobileNo.substring(7, 11);
                }

                // A number of any other length is shown as stored.
                tv_mobile_no_readmode.setText(mobileNo);
                if ((member.getAge_range() - 1) < 0) {
                    tv_range_readmode.setText(getResources().getStringArray(R.array.membership_ages)[0]);
                    tv_range_editmode.setText(getResources().getStringArray(R.array.membership_ages)[0]);
                } else {
                    tv_range_readmode.setText(getResources().getStringArray(R.array.membership_ages)[member.getAge_range() - 1]);
                    tv_range_editmode.setText(getResources().getStringArray(R.array.membership_ages)[member.getAge_range() - 1]);
                }
                tv_month_of_birth_readmode.setText(getResources().getStringArray(R.array.month)[member.getMonth_of_birth() - 1]);
                tv_email_readmode.setText(member.getEmail());
                et_email_editmode.setText(member.getEmail());
            }
        }
    }

    /**
     * Asks the parent tab to reload its member data and then takes its model again. bindMemberData
     * checks the parent on its own, so it does nothing without one.
     */
    public void refreshMember() {
        if (this.getParentFragment() instanceof MembershipTabFragment) {
            if (((MembershipTabFragment) this.getParentFragment()).memberModel != null) {
                ((MembershipTabFragment) this.getParentFragment()).loadMemberData();
                member = ((MembershipTabFragment) this.getParentFragment()).memberModel;
            }
        }

        bindMemberData();
    }

    /**
     * Swaps the action bar for back and done buttons, shows the edit rows, and hides the read rows
     * along with the password, mobile and shadow views.
     */
    private void enterEditMode() {
        String titleText = getString(R.string.profile_cap);
        ((MainActivity) getActivity()).setupBackDoneActionBar(titleText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) getActivity()).onBackPressed();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ActivityUtils.hideKeyboard(getActivity());
                        // The values are cleared first so a field that was not changed goes out
                        // empty, not with a value left over from an earlier save.
                        pendingName = "";
                        pendingEmail = "";
                        pendingAgeRange = "";

                        collectChanges();
                        // This is false when nothing differs or the name is empty. In both cases
                        // the fragment returns to read mode without sending a request.
                        if (collectChanges()) {
                            String error = validateEmailInput();
                            if (error.length() < 1) {
                                ActivityUtils.showProgressDialog(getActivity());
                                // ApiCallBack closes the progress dialog opened here and also
                                // returns to read mode.
                                ApiClient.getInstance(getActivity()).updateProfile(pendingName, pendingEmail, pendingAgeRange, MembershipProfileFragment.this);
                            } else {
                                // showErrorDialog sets dialog, so the subtitle goes on the popup
                                // just shown.
                                showErrorDialog();
                                dialog.getMessageView().setSubtitle(error);
                            }
                        } else {
                            showReadMode();
                        }
                    }
                });

        // The range edit row marks the current mode. If this is called while already editing, only
        // the action bar is reset.
        if (ll_range_editmode.getVisibility() == View.GONE) {
            for (View v : readModeViews) {
                v.setVisibility(View.GONE);
            }

            for (View v : editModeViews) {
                v.setVisibility(View.VISIBLE);
            }

            for (View v : actionViews) {
                v.setVisibility(View.GONE);
            }
        }
    }

    private void showReadMode() {
        // Brings back the read-mode action bar with its edit button.
        refreshData();

        // Uses the range read row as the mode marker, in the same way enterEditMode uses the edit
        // row.
        if (ll_range_readmode.getVisibility() == View.GONE) {
            for (View v : readModeViews) {
                v.setVisibility(View.VISIBLE);
            }

            for (View v : editModeViews) {
                v.setVisibility(View.GONE);
            }

            for (View v : actionViews) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the generic error popup with the error.gif asset and keeps it in dialog so the caller
     * can replace the subtitle.
     */
    private void showErrorDialog() {
        dialog = new MessagePopup(getActivity());
        GifDrawable gif = ActivityUtils.loadAsset(getActivity(), "error.gif");
        dialog.showMessageWithGif(gif, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");

        dialog.show();
        dialog.onDismiss();

    }

    private void showSuccessDialog() {
        GifDrawable gif = null;
        try {
            // If tick.gif cannot be read, the error is printed and the popup is built with a null
            // gif instead of failing.
            gif = new GifDrawable(getActivity().getAssets(), "tick.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }

        dialog = new MessagePopup(getActivity());
        dialog.showMessageWithGif(gif, R.string.tv_success, R.string.tv_success_profile_message, R.string.btn_okay, "tick.gif");
        // The close cross is hidden, and the bottom button hides the popup.
        dialog.setCrossVisible(false);
        dialog.setBottomButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });

        dialog.show();
    }

    /**
     * Compares each edit field with member, fills the pending value and updateValues for every
     * field that differs, and returns whether any did. An empty name returns false before any
     * comparison, so nothing is saved.
     */
    private boolean collectChanges() {
        updateValues = new ContentValues();
        boolean hasChanges = false;
        if (et_name_editmode.getText().toString().length() < 1) {
            return false;
        }

        if (!et_name_editmode.getText().toString().equals(member.getName())) {
            hasChanges = true;
            pendingName = et_name_editmode.getText().toString();
            updateValues.put("name", pendingName);
        }

        if (!et_email_editmode.getText().toString().equals(member.getEmail())) {
            hasChanges = true;
            pendingEmail = et_email_editmode.getText().toString();
            updateValues.put("email", pendingEmail);
        }

        // Turns the stored age code into the entry bindMemberData showed, with codes below 1
        // mapped to entry 0, so a picker the user left alone counts as unchanged.
        int ageRangeIndex = member.getAge_range() - 1 < 0 ? 0 : member.getAge_range() - 1;
        if (!tv_range_editmode.getText().toString().equals(getResources().getStringArray(R.array.membership_ages)[ageRangeIndex])) {
            hasChanges = true;
            String[] totalAgeRanges = getResources().getStringArray(R.array.membership_ages);
            List<String> ages = Arrays.asList(totalAgeRanges);
            // Maps the picked text back to its array position and sends it 1-based; for example,
            // the third entry is sent as "3".
            int pendingRange = ages.indexOf(tv_range_editmode.getText().toString());
            pendingAgeRange = (pendingRange + 1) + "";
            updateValues.put("age_range", pendingAgeRange);
        }

        return hasChanges;
    }


    @Override
    public void onBackStackChanged() {
    }

    @Override

    public void ApiCallBack(int requestCode, int status, JSONObject res) {
        ApiResponse response = new ApiResponse(res);
        // Only status 0 with request code 9 is handled. Any other call still reaches the closing
        // steps below.
        if (status == 0) {
            if (requestCode == 9) {
                // On success, the same changes are written to the local database and the member is
                // reloaded and bound again.
                if (response.isSuccess()) {

                    showSuccessDialog();

                    SQLiteDatabase db = DatabaseHelper.getInstance(getActivity()).getDatabase();

                    // updateValues holds just the columns collectChanges found changed, which
                    // match the values that were sent.
                    member.updateUserdata(db, updateValues);

                    refreshMember();
                } else {
                    // A failure without a message, or one that arrives when the fragment has no
                    // context, shows no popup.
                    if (response.hasMessage()) {
                        Context context = getContext();

                        if (context != null) {
                            showErrorDialog();
                            // The server's message replaces the generic subtitle of the popup just
                            // shown.
                            dialog.getMessageView().setSubtitle(response.getMessage(context));
                        }
                    }
                }
            }
        }

        // These steps run for every response, so the progress dialog is closed and read mode is
        // restored whatever the outcome.
        ActivityUtils.dismissProgressDialog();
        showReadMode();
    }
}
