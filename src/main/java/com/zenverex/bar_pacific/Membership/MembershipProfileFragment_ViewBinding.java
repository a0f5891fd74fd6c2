/*
 * Binds each annotated field of MembershipProfileFragment to its view in the inflated layout by
 * id, checking the view's type against the field's class. The constructor does all the work, and
 * unbind leaves the fields as they are.
 */
package com.zenverex.bar_pacific.Membership;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

/**
 * ButterKnife.bind in the fragment's onCreateView leads to this constructor, so every field below
 * is set before initFields groups them into lists.
 */
public class MembershipProfileFragment_ViewBinding implements Unbinder {
    /**
     * Each quoted text names its target field and is passed to Utils.findRequiredViewAsType together with the id and the
     * expected class.
     */
    public MembershipProfileFragment_ViewBinding(MembershipProfileFragment membershipProfileFragment, View view) {
        // findRequiredViewAsType fails when the id is missing from the view or the view has a
        // different type. A layout change that drops or retypes one of these views therefore stops
        // the fragment at bind time, not later.
        membershipProfileFragment.ll_name_editmode = Utils.findRequiredViewAsType(view, R.id.ll_name_editmode, "field 'll_name_editmode'", LinearLayout.class);
        membershipProfileFragment.ll_name_readmode = Utils.findRequiredViewAsType(view, R.id.ll_name_readmode, "field 'll_name_readmode'", LinearLayout.class);
        // ll_range_editmode is bound as a FrameLayout, unlike the other ll_ rows; the class
        // argument must match the field type.
        membershipProfileFragment.ll_range_editmode = Utils.findRequiredViewAsType(view, R.id.ll_range_editmode, "field 'll_range_editmode'", FrameLayout.class);
        membershipProfileFragment.ll_range_readmode = Utils.findRequiredViewAsType(view, R.id.ll_range_readmode, "field 'll_range_readmode'", LinearLayout.class);
        membershipProfileFragment.ll_email_editmode = Utils.findRequiredViewAsType(view, R.id.ll_email_editmode, "field 'll_email_editmode'", LinearLayout.class);
        membershipProfileFragment.ll_email_readmode = Utils.findRequiredViewAsType(view, R.id.ll_email_readmode, "field 'll_email_readmode'", LinearLayout.class);
        // The two buttons and shadow form the fragment's action views, which are hidden together
        // while editing.
        membershipProfileFragment.btn_change_password = Utils.findRequiredViewAsType(view, R.id.btn_change_password, "field 'btn_change_password'", Button.class);
        membershipProfileFragment.btn_change_mobile_no = Utils.findRequiredViewAsType(view, R.id.btn_change_mobile_no, "field 'btn_change_mobile_no'", Button.class);
        membershipProfileFragment.shadow = Utils.findRequiredViewAsType(view, R.id.shadow, "field 'shadow'", FrameLayout.class);
        membershipProfileFragment.tv_name_readmode = Utils.findRequiredViewAsType(view, R.id.tv_name_readmode, "field 'tv_name_readmode'", TextView.class);
        membershipProfileFragment.et_name_editmode = Utils.findRequiredViewAsType(view, R.id.et_name_editmode, "field 'et_name_editmode'", EditText.class);
        membershipProfileFragment.tv_membership_readmode = Utils.findRequiredViewAsType(view, R.id.tv_membership_readmode, "field 'tv_membership_readmode'", TextView.class);
        membershipProfileFragment.tv_gender_readmode = Utils.findRequiredViewAsType(view, R.id.tv_gender_readmode, "field 'tv_gender_readmode'", TextView.class);
        membershipProfileFragment.tv_mobile_no_readmode = Utils.findRequiredViewAsType(view, R.id.tv_mobile_no_readmode, "field 'tv_mobile_no_readmode'", TextView.class);
        // Both range views are bound here. The edit one holds the picked text that collectChanges
        // compares against the stored age range.
        membershipProfileFragment.tv_range_readmode = Utils.findRequiredViewAsType(view, R.id.tv_range_readmode, "field 'tv_range_readmode'", TextView.class);
        membershipProfileFragment.tv_range_editmode = Utils.findRequiredViewAsType(view, R.id.tv_range_editmode, "field 'tv_range_editmode'", TextView.class);
        membershipProfileFragment.tv_month_of_birth_readmode = Utils.findRequiredViewAsType(view, R.id.tv_month_of_birth_readmode, "field 'tv_month_of_birth_readmode'", TextView.class);
        membershipProfileFragment.tv_email_readmode = Utils.findRequiredViewAsType(view, R.id.tv_email_readmode, "field 'tv_email_readmode'", TextView.class);
        // The edit fields are read as text when the done button is pressed, and validateEmailInput
        // checks the email field.
        membershipProfileFragment.et_email_editmode = Utils.findRequiredViewAsType(view, R.id.et_email_editmode, "field 'et_email_editmode'", EditText.class);
        membershipProfileFragment.tv_month_of_birth = Utils.findRequiredViewAsType(view, R.id.tv_month_of_birth, "field 'tv_month_of_birth'", TextView.class);
        membershipProfileFragment.ll_range_type = Utils.findRequiredViewAsType(view, R.id.ll_range_type, "field 'll_range_type'", LinearLayout.class);
    }

    /**
     * Nothing is released here, so the fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
