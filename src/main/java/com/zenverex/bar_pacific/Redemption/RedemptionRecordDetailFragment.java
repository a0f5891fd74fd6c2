/*
 * Shows one redemption record in one of three modes: a read-only status view, a pickup view with a
 * slide-to-unlock control, or a confirmation view with a confirm button. setupAll runs three steps
 * in a fixed order: initFields finds the record, refreshModels swaps in the database copies of its
 * product and shop, and loadData binds the views for the chosen mode. Confirming calls
 * ApiClient.submitRedemption. Unlocking the slider calls redeemRecord; on success it updates the
 * record locally, switches to the status view and asks the sibling history list to reload. Both
 * requests show a progress dialog that their callback dismisses.
 */
package com.zenverex.bar_pacific.Redemption;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.bar_pacific.APIModel.ProductModel;
import com.zenverex.bar_pacific.APIModel.RedemptionRecordModel;
import com.zenverex.bar_pacific.APIModel.ShopModel;
import com.zenverex.bar_pacific.MainActivity;

import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.changemobile.MessagePopup;
import app.database.DatabaseHelper;
import app.dialog.TermsDialog;
import app.redemption.RedemptionFragment;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.LocaleUtils;
import app.util.PrefsUtils;
import com.squareup.picasso.Picasso;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;

import org.json.JSONObject;

/**
 * View fields are assigned by RedemptionRecordDetailFragment_ViewBinding from the inflated layout,
 * so they must stay non-private.
 */
public class RedemptionRecordDetailFragment extends BaseFragment {

    @BindView(R.id.product_image)
    public ImageView productImage;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.pickup_detail_value)
    public TextView pickupDetailValue;
    @BindView(R.id.date_range_value)
    public TextView dateRangeValue;
    @BindView(R.id.location_value)
    public TextView locationValue;
    @BindView(R.id.location_detail_value)
    public TextView locationDetailValue;
    @BindView(R.id.reward_points_value)
    public TextView rewardPointsValue;
    @BindView(R.id.membership_level_value)
    public TextView membershipLevelValue;
    @BindView(R.id.slider)
    public SlideToUnlock slideToUnlock;
    @BindView(R.id.pickup_detail_container)
    public LinearLayout pickupDetailContainer;
    @BindView(R.id.reward_points_container)
    public LinearLayout rewardPointsContainer;
    @BindView(R.id.membership_level_container)
    public LinearLayout membershipLevelContainer;
    @BindView(R.id.redeem_date_container)
    public LinearLayout redeemDateContainer;
    @BindView(R.id.redeem_date_value)
    public TextView redeemDateValue;
    @BindView(R.id.status_container)
    public LinearLayout statusContainer;
    @BindView(R.id.status_value)
    public TextView statusValue;
    @BindView(R.id.pickup_alert)
    public TextView pickupAlert;
    @BindView(R.id.terms)
    public TextView terms;
    @BindView(R.id.btn_confirm)
    public Button btn_confirm;
    @BindView(R.id.memberShipTitle)
    public TextView memberShipTitle;


    /**
     * Read from the "mode" argument; getInt gives 0 when the key is absent, and 0 matches no
     * branch in loadData.
     */
    public int mode;
    /**
     * The hosting Activity, captured once in initFields; request callbacks and the success popup
     * use it, cast to Activity.
     */
    public Context context;
    /**
     * Comes either from the local database by item id or from the serialized argument; it stays
     * null when neither is supplied.
     */
    public RedemptionRecordModel redemptionRecord;

    @Override
    public void setupAll() {
        initFields();
        refreshModels();
        loadData();
    }

    @Override
    public void initFields() {
        this.context = getActivity();

        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            // The empty default makes a missing id fall through to the serialized-model branch.
            String itemId = getArguments().getString("item_id", "");
            if (!AppUtils.isEmptyOrNull(itemId)) {
                this.redemptionRecord = RedemptionRecordModel.getRedemptionRecordById(itemId, DatabaseHelper.getInstance(context).getDatabase());
            } else {


                // Returning here leaves redemptionRecord unchanged.
                if (getArguments().getSerializable("redemption_form_model") == null)
                    return;
                this.redemptionRecord = (RedemptionRecordModel) getArguments().getSerializable("redemption_form_model");
            }
        }
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        // Only logged-in users get the back action bar; otherwise the fragment pops itself off the
        // stack.
        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false))
            ((MainActivity) getActivity()).setupBackActionBar(getString(R.string.redemption_cap), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        else
            FragmentNavigator.popBackStack(getActivity());
    }

    @Override
    public void loadData() {
        refreshData();

        // mode 2: record status, 1: pickup, 3: redemption form confirmation
        if (this.mode == 2) {
            bindStatusView();
            AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionHistoryDetail);
        } else if (this.mode == 1) {
            bindPickupView();
            AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedeemProductDetail);
        } else if (this.mode == 3) {
            bindConfirmView();
            AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionFormConfirmation);
            ((TextView) rootView.findViewById(R.id.form_r_reward_point)).setText(ActivityUtils.getStringRes(getActivity(), R.string.form_r_reward_point));

        } else {
            Log.w("Warning", "No suitable mode");
            getActivity().onBackPressed();
        }

        // Runs in every mode, after the mode-specific binder.
        bindProductInfo();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClicked() {
        confirmRedemption();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView, so the base-class call runs with this
        // layout already in place.
        rootView = inflater.inflate(R.layout.redemption_record_detail_fragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @OnClick(R.id.terms)
    public void onTermsClicked() {
        // Uses the English terms when the locale is English, otherwise getTerms_zc.
        TermsDialog termsDialog = new TermsDialog(getActivity(), LocaleUtils.isEnglish(context) ? redemptionRecord.getProductModel().getTerms() : redemptionRecord.getProductModel().getTerms_zc());
        termsDialog.show();
    }

    public final void confirmRedemption() {
        ApiClient apiClient = ApiClient.getInstance(context);
        // The progress dialog is dismissed at the end of the callback whatever the response code.
        ActivityUtils.showProgressDialog((Activity) context);

        apiClient.submitRedemption(this.redemptionRecord, new ApiCallback() {
            @Override
            public void ApiCallBack(int MethodID, int responseCode, JSONObject resultData) {
                // Success needs both responseCode 0 and a JSON "status" of 1. A non-zero
                // responseCode only closes the dialog here, with no message.
                if (responseCode == 0) {
                    if (resultData.optInt("status", 0) == 1) {
                        // Two back presses remove two back-stack entries before the success dialog
                        // is shown.
                        getActivity().onBackPressed();
                        getActivity().onBackPressed();

                        showSuccessDialog(R.string.redemption_success_msg);
                    } else
                        showErrorMessage(AppUtils.getMessage(RedemptionRecordDetailFragment.this.context, resultData));
                }
                ActivityUtils.dismissProgressDialog();
            }
        });
    }

    public final void confirmPickup() {
        ApiClient apiClient = ApiClient.getInstance(context);
        ActivityUtils.showProgressDialog((Activity) context);

        // The server is identified only by the record id; the rest of the record is not sent.
        apiClient.redeemRecord(redemptionRecord.getRecord_id(), new ApiCallback() {
            @Override
            public void ApiCallBack(int MethodID, int responseCode, JSONObject resultData) {

                if (responseCode == 0) {
                    if (resultData.optInt("status", 0) == 1) {
                        // Mirrors the pickup locally, setting the redeem time to now and status to
                        // 8, then rebinds as a status view so the screen changes without
                        // reloading.
                        redemptionRecord.setRedeem_date(AppUtils.getCurrentDateTime());
                        redemptionRecord.setStatus(8);
                        bindStatusView();
                        refreshHistory();

                        showSuccessDialog(R.string.pickup_success_msg);
                    } else {
                        // Resetting the slider lets the user try the pickup again after a rejected
                        // or failed request.
                        slideToUnlock.reset();
                        showErrorMessage(AppUtils.getMessage(RedemptionRecordDetailFragment.this.context, resultData));
                    }
                } else {
                    slideToUnlock.reset();
                }
                ActivityUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Does nothing unless the parent is a RedemptionFragment whose child manager holds a
     * RedemptionRecordListFragment tagged with its simple class name.
     */
    public final void refreshHistory() {
        Fragment redemptionFragment = getParentFragment();
        if (redemptionFragment instanceof RedemptionFragment) {
            Fragment historyFragment = redemptionFragment.getChildFragmentManager().findFragmentByTag(RedemptionRecordListFragment.class.getSimpleName());
            if (historyFragment instanceof RedemptionRecordListFragment)
                ((RedemptionRecordListFragment) historyFragment).onHistoryClicked();
        }
    }

    /**
     * The image is requested only when the product has a non-empty image path; otherwise the view
     * keeps its layout default.
     */
    public final void bindProductInfo() {
        if (!AppUtils.isEmptyOrNull(redemptionRecord.getProductModel().getImg_path()))
            Picasso.with(context).load(AppUtils.getImageUrl(context, redemptionRecord.getProductModel().getImg_path())).into(productImage);

        name.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getProductModel().getName() : redemptionRecord.getProductModel().getName_zc());
    }

    /**
     * Replaces the product and shop with database rows looked up by the ids of the current models,
     * so the record and both models must be non-null on entry.
     */
    public final void refreshModels() {
        // Product
        redemptionRecord.setProductModel(ProductModel.getProductByIdWithoutStatus(redemptionRecord.getProductModel().getProduct_id(), DatabaseHelper.getInstance(context).getDatabase()));

        // Shop
        redemptionRecord.setShopModel(ShopModel.getShopByIdWithoutStatus(redemptionRecord.getShopModel().getShop_id(), DatabaseHelper.getInstance(context).getDatabase()));

    }

    /**
     * Hides the pickup detail, slider and terms and shows the confirm button; reward points come
     * from the product's required points, not from the record.
     */
    public final void bindConfirmView() {
        pickupDetailContainer.setVisibility(View.GONE);
        slideToUnlock.setVisibility(View.GONE);
        terms.setVisibility(View.GONE);

        this.btn_confirm.setVisibility(View.VISIBLE);

        memberShipTitle.setText(R.string.membership_level_title);
        pickupAlert.setText(getString(R.string.confirm_redemption_alert));
        dateRangeValue.setText(redemptionRecord.getSelected_date_range(context));
        locationValue.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getShopModel().getName() : redemptionRecord.getShopModel().getName_zc());
        locationDetailValue.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getShopModel().getAddress() : redemptionRecord.getShopModel().getAddress_zc());
        // The x_points resource is a format string that receives the point count.
        rewardPointsValue.setText(String.format(getString(R.string.x_points), redemptionRecord.getProductModel().getRequire_point()));
        membershipLevelValue.setText(redemptionRecord.getProductModel().getRequire_level_name(context));
    }

    public final void showErrorMessage(String message) {
        AppUtils.showError(getActivity(), message);
    }

    /**
     * Hides the points, level, slider, alert and terms rows and shows the status and redeem-date
     * rows. confirmPickup also calls it to switch an open pickup view over.
     */
    public final void bindStatusView() {
        pickupDetailContainer.setVisibility(View.GONE);
        rewardPointsContainer.setVisibility(View.GONE);
        membershipLevelContainer.setVisibility(View.GONE);
        slideToUnlock.setVisibility(View.GONE);
        pickupAlert.setVisibility(View.GONE);
        terms.setVisibility(View.GONE);

        statusContainer.setVisibility(View.VISIBLE);
        redeemDateContainer.setVisibility(View.VISIBLE);


        dateRangeValue.setText(redemptionRecord.getSelected_date_range(context));
        locationValue.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getShopModel().getName() : redemptionRecord.getShopModel().getName_zc());
        locationDetailValue.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getShopModel().getAddress() : redemptionRecord.getShopModel().getAddress_zc());
        statusValue.setText(redemptionRecord.getStatusStr(context));

        // A null or empty redeem date shows "---"; otherwise DateUtils formats it using the view's
        // own context.
        if (AppUtils.isEmptyOrNull(redemptionRecord.getRedeem_date())) {
            redeemDateValue.setText("---");
        } else {
            redeemDateValue.setText(DateUtils.formatDateTime(redemptionRecord.getRedeem_date(),redeemDateValue.getContext()));
        }


    }

    /**
     * Unlike the other binders, this one changes no visibility, so the rows keep their layout
     * defaults. The shop name fills both the pickup detail and the location.
     */
    public final void bindPickupView() {
        pickupDetailValue.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getShopModel().getName() : redemptionRecord.getShopModel().getName_zc());
        dateRangeValue.setText(redemptionRecord.getSelected_date_range(context));
        locationValue.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getShopModel().getName() : redemptionRecord.getShopModel().getName_zc());
        locationDetailValue.setText(LocaleUtils.isEnglish(context) ? redemptionRecord.getShopModel().getAddress() : redemptionRecord.getShopModel().getAddress_zc());

        // Shows the points actually spent on this record, whereas the confirmation view shows the
        // product's required points.
        rewardPointsValue.setText(String.format(getString(R.string.x_points), redemptionRecord.getPoint_spent()));

        membershipLevelValue.setText(redemptionRecord.getProductModel().getRequire_level_name(context));
        memberShipTitle.setText(R.string.tv_membership);

        // Each call installs a new listener that replaces any earlier one; unlocking starts
        // confirmPickup.
        slideToUnlock.setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {

            @Override
            public void onUnlock() {
                confirmPickup();
            }

        });
    }

    /**
     * The popup is shown even if loading "tick.gif" throws. The first argument is then null.
     * It uses context, not getActivity(): after a confirmed redemption this fragment has already
     * been popped and detached.
     */
    public final void showSuccessDialog(int messageID) {
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(context.getAssets(), "tick.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        MessagePopup popup = new MessagePopup((Activity) context);
        popup.showMessageWithGif(gifDrawable, R.string.tv_success, messageID, R.string.btn_okay, "tick.gif");
        popup.setCrossVisible(false);
        // The bottom button only hides the popup; the cross is hidden, so this button is the way
        // to close it.
        popup.setBottomButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.hide();
            }
        });
        popup.show();
    }
}
