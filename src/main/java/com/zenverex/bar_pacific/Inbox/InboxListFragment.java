/*
 * Shows the inbox messages stored in the local database and opens one when it is tapped or when a
 * push arrives. BaseFragment drives the hooks: initFields builds the list from the table, and
 * refresh asks CallAPI_General for new messages. Every server reply goes through
 * createInboxCallback, which stamps the call time on success and reloads. openInboxItem marks a
 * message read before routing it by type, and openInboxMessage first fetches the details of a push
 * so its row exists.
 */
package com.zenverex.bar_pacific.Inbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.adapter.InboxAdapter;
import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.MainActivity;
import com.zenverex.bar_pacific.Model.InboxModelRecycle;
import com.zenverex.bar_pacific.Promotion.PromotionMoreDetailFragment;
import com.zenverex.bar_pacific.Redemption.ProductDetailFragment;

import hk.com.barpacific.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Inbox list backed by the local Inbox table, newest first. The network call only refreshes those
 * rows; the list is always rebuilt from the database.
 */
public class InboxListFragment extends BaseFragment {
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.rv_inbox_list)
    public RecyclerView rv_inbox_list;

    @BindView(R.id.inbox_noDataLayout)
    public RelativeLayout inbox_noDataLayout;

    /**
     * Starts empty in initFields, so updateEmptyView still has a list if the first query throws.
     */
    public ArrayList<InboxModelRecycle> inboxList;

    public InboxAdapter adapter;

    @Override
    public void initFields() {
        inboxList = new ArrayList<>();
        rv_inbox_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loads before any network reply, so stored messages appear at once.
        loadInbox();
    }

    @Override
    public void onPopBack() {
        // Coming back from a promotion or product shows the opened message as read.
        loadInbox();
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenInboxList);
        super.onPopBack();
    }

    @Override
    public void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always calls the server, unlike refresh, whose call goes through the
                // buffer in callInboxAPI.
                refreshInbox();
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
        ((MainActivity) getActivity()).setupHomeActionBar(getString(R.string.inbox_cap), null);
    }

    @Override
    public void refresh() {
        super.refresh();
        // callInboxAPI skips the call within INBOX_BUFFER_TIME of the last stamped one and then
        // answers with a null response, so the stored rows are shown either way.
        CallAPI_General.callInboxAPI(getActivity(), createInboxCallback());
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenInboxList);
    }

    /**
     * Fetches from the server, then reloads from the database.
     */
    public void refreshInbox() {
        swipeRefresh.setRefreshing(true);
        ApiClient.getInstance(getActivity()).fetchInbox(createInboxCallback());
    }

    /**
     * Stamps INBOX_LAST_CALL only on a status 0 response, then reloads the stored rows whatever the
     * status.
     */
    public ApiCallback createInboxCallback() {
        return new ApiCallback() {
            @Override
            public void ApiCallBack(int method, int status, JSONObject object) {
                // A failed or empty reply leaves the stamp alone, so the next refresh calls the
                // server again instead of waiting out INBOX_BUFFER_TIME.
                if (object != null && status == 0) {
                    PrefsUtils.putLong(getActivity(), CallAPI_General.INBOX_LAST_CALL, DateUtils.now());
                }
                // Runs on every reply, including the null one from a skipped call, so a spinner
                // started by a pull always stops.
                swipeRefresh.setRefreshing(false);
                loadInbox();
            }
        };
    }

    /**
     * Marks the message read, then opens the promotion (type 25), the product (type 102) or the
     * message itself.
     */
    public void openInboxItem(Activity activity, String type, String inboxId, String recordId) {
        // Marked first, so the reload in the default branch and the reload in onPopBack both show
        // the message as read.
        InboxModelRecycle.updateRead(activity, inboxId);
        // Falls back to looking the root up in the activity by id when this fragment's view is
        // gone.
        if (rootView == null) {
            rootView = activity.findViewById(R.id.inbox_fragment_list);
        }
        // Any type other than "25" and "102" falls through to the message dialog.
        switch (type) {
            case "25": {
                FragmentNavigator.showTabFragment(activity, new PromotionMoreDetailFragment().loadPromotionDetail(recordId), rootView, FragmentNavigator.ANIM_RIGHT);
                break;
            }
            case "102": {
                ProductDetailFragment fragment = new ProductDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("item_id", recordId);
                fragment.setArguments(bundle);
                FragmentNavigator.showTabFragment(activity, fragment, rootView, FragmentNavigator.ANIM_RIGHT);
                break;
            }
            default: {
                // The message is read back from the database after updateRead, so its row must
                // already exist. For pushes, openInboxMessage fetches the row first.
                InboxModelRecycle message = new InboxModelRecycle().selectInboxDetail(DatabaseHelper.getInstance(activity).getDatabase(), inboxId);
                AppUtils.showDialog(activity, 0, message.getTitle_lang(), message.getDesc_lang(), activity.getString(R.string.btn_okay), null, null);
                AnalyticsTracker.getInstance(activity).sendScreenView(AnalyticsConstants.screenInboxDetail);
                // The list stays on screen, so it is reloaded to show the message as read.
                if (rv_inbox_list != null) {
                    loadInbox();
                }
                break;
            }
        }
    }

    /**
     * Opens a received push: its details are fetched into the Inbox table first, so a message
     * newer than the last inbox call can be shown too.
     */
    public void openInboxMessage(final Activity activity, final String source, final String messageId, final String targetId) {
        // The item opens whatever the reply status. After a failure, only a row stored earlier can
        // be shown. The push's module, passed as source, serves as the type.
        ApiClient.getInstance(activity).fetchPushDetail(messageId, new ApiCallback() {
            @Override
            public void ApiCallBack(int method, int status, JSONObject object) {
                openInboxItem(activity, source, messageId, targetId);
            }
        });
    }

    /**
     * Exactly one of the list and the no-data layout is visible afterwards.
     */
    public void updateEmptyView() {
        if (inboxList.size() > 0) {
            inbox_noDataLayout.setVisibility(View.GONE);
            rv_inbox_list.setVisibility(View.VISIBLE);
        } else {
            inbox_noDataLayout.setVisibility(View.VISIBLE);
            rv_inbox_list.setVisibility(View.GONE);
        }
    }

    public void loadInbox() {
        // If the query throws, inboxList keeps its previous contents.
        try {
            inboxList = InboxModelRecycle.selectInboxData(DatabaseHelper.getInstance(getActivity()).getDatabase(), "msg_datetime DESC");
        } catch (Exception e) {
        }
        // The adapter removes deleted rows from this same list, which updateEmptyView then reads.
        adapter = new InboxAdapter(getActivity(), inboxList, this);
        rv_inbox_list.setAdapter(adapter);
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated before the base call, so rootView is already set when that call runs.
        rootView = inflater.inflate(R.layout.inbox_fragment_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }
}
