package com.zenverex.bar_pacific.Membership;

import com.zenverex.bar_pacific.APIModel.MemberModel;

import app.base.BaseFragment;

/**
 * The membership overview (skeleton: completed by the membership issue).
 */
public class MembershipOverviewFragment extends BaseFragment {

    @Override
    public void initFields() {
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
    }

    public void setMember(MemberModel member) {
    }

    public void toggleDisplayMode() {
    }

    public void stopAnimations() {
    }
}
