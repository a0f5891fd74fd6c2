package com.zenverex.bar_pacific.Inbox;

import android.app.Activity;

import app.base.BaseFragment;

/**
 * The inbox list (skeleton: completed by the inbox issue).
 */
public class InboxListFragment extends BaseFragment {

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

    public void updateEmptyView() {
    }

    public void openInboxItem(Activity activity, String type, String inboxId, String recordId) {
    }

    public void openInboxMessage(Activity activity, String source, String messageId, String targetId) {
    }
}
