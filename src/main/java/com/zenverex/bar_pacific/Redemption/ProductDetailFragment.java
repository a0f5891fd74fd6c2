/*
 * Shows one redemption product chosen by the item_id argument. loadProductAndMember builds a
 * product that holds only that id and reads the stored member. onCreateView then asks the API for
 * the product's detail, and its reply leads to refreshProduct and showProduct. The product and
 * member fields are shared by all of these steps, and refreshProduct replaces product with the
 * database row, or with null when the row is missing. The redeem button's colour and enabled state
 * depend on login, reward points against required points and the stored membership level. A click
 * on the button opens the redemption form for the same id.
 */
package com.zenverex.bar_pacific.Redemption;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.APIModel.ProductModel;
import com.zenverex.bar_pacific.MainActivity;

import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;
import com.squareup.picasso.Picasso;

import hk.com.barpacific.R;

import org.json.JSONObject;

public class ProductDetailFragment extends BaseFragment {

    @BindView(R.id.name)
    public TextView productName;

    @BindView(R.id.required_points)
    public TextView requiredPoints;

    @BindView(R.id.required_level)
    public TextView requiredLevel;

    @BindView(R.id.product_image)
    public ImageView productImage;

    @BindView(R.id.product_description)
    public TextView productDesc;

    @BindView(R.id.btn_redeem)
    public Button btnRedeem;

    /**
     * Starts as a model holding only the argument id; refreshProduct later replaces it with the
     * stored row or with null.
     */
    public ProductModel product;

    /**
     * Read from the local database in loadProductAndMember; showProduct compares its reward points
     * against the product's required points.
     */
    public MemberModel member;

    /**
     * Set to the host activity in initFields; refreshData and showItemNotFound cast it to
     * MainActivity, so the fragment must be hosted there.
     */
    public Context context;

    @Override
    public void refreshData() {
        ((MainActivity) context).setupBackActionBar(getString(R.string.redemption_cap), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow in the bar uses the activity's normal back handling to leave this
                // screen.
                getActivity().onBackPressed();
            }
        });

    }


    @Override
    public void initFields() {
        context = getActivity();
        loadProductAndMember();
    }

    /**
     * A product not stored yet (newer than the last sync) is shown once fetchProductDetail has
     * stored it.
     */
    @Override
    public void loadData() {
        refreshData();
        // getProductById returns null when no row has this id; then nothing is bound and
        // refreshProduct is not called, so this path raises no not-found error.
        if (ProductModel.getProductById(product.getProduct_id(), DatabaseHelper.getInstance(context).getDatabase()) != null) {
            showProduct();
        }
    }

    public void showProduct() {
        // refreshProduct runs first; when it returns false it has already shown the not-found
        // error and product is null.
        if (refreshProduct()) {
            bindProductViews();
            // For example, logged in with 500 points and a product needing 300 gives the blue
            // button; with 200 points, or when logged out, it turns grey and is disabled.
            if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false) && member.getReward_point() >= product.getRequire_point()) {
                btnRedeem.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.product_name_blue));
            } else {
                btnRedeem.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.product_redeem_color));
                btnRedeem.setEnabled(false);
            }
        }

        // The rest needs the product that refreshProduct found.
        if (product == null) {
            return;
        }
        bindProductViews();

        // The level check below passes when the product's required level is at most this value,
        // for example required 2 against a member level of 3.
        int currentMemLevel = PrefsUtils.getInt(context, "MEMBERSHIP_LEVEL_PREF");
        // This is the same test as above with the level added, so a member with enough points but
        // too low a level still gets the grey, disabled button.
        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false) && member.getReward_point() >= product.getRequire_point() && product.getRequire_level() <= currentMemLevel) {
            btnRedeem.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.product_name_blue));
        } else {
            btnRedeem.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.product_redeem_color));
            btnRedeem.setEnabled(false);
        }
    }

    @Override
    public void setupListeners() {

    }

    public final void showItemNotFound() {
        // The error's action goes back through MainActivity, so context must already have been set
        // by initFields.
        AppUtils.showErrorWithAction(getActivity(), getString(R.string.error_message_item_not_exist), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).onBackPressed();
            }
        });
    }

    /**
     * The callback ignores requestCode, status and result. It only re-reads the product from the
     * database and rebinds. The progress dialog is dismissed whatever the outcome.
     */
    public final void fetchProductDetail() {
        ApiClient client = ApiClient.getInstance(context);
        // The dialog shown here is closed only inside the callback below.
        ActivityUtils.showProgressDialog((Activity) context);
        client.fetchProductDetail(product.getProduct_id(), new ApiCallback() {
            @Override
            public void ApiCallBack(int requestCode, int status, JSONObject result) {
                // Because of &&, refreshProduct always runs first and may show the not-found
                // error; isAdded then stops views being bound after the fragment has left its
                // activity.
                if (refreshProduct() && isAdded()) {
                    showProduct();
                }
                ActivityUtils.dismissProgressDialog();
            }
        });
    }

    public void loadProductAndMember() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing item_id is read as the empty string rather than null.
                product = new ProductModel(bundle.getString("item_id", ""));
                member = new MemberModel();
                // The return value of selectUserData replaces the new model, so member holds
                // whatever the database gives back.
                member = member.selectUserData(DatabaseHelper.getInstance(context).getDatabase());
            }
            if (AppUtils.isEmptyOrNull(product.getProduct_id())) {
                showItemNotFound();
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, and the fragment keeps whatever product and
            // member were already set.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // rootView is inflated before super.onCreateView; onRedeemClicked and
            // FragmentNavigator later use this same view.
            rootView = inflater.inflate(R.layout.redemption_product_detail_fragment, container, false);
            super.onCreateView(inflater, container, savedInstanceState);
            // fetchProductDetail reads product's id, so loadProductAndMember must have set product
            // before this call.
            fetchProductDetail();
        } catch (Exception e) {
            // A failure is reported to Crashlytics and printed; the screen view is still sent and
            // rootView is returned as it stands.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionDetail);
        return rootView;
    }

    @OnClick(R.id.btn_redeem)
    public void onRedeemClicked() {
        Fragment fragment = new ProductRedemptionFormFragment();
        Bundle bundle = new Bundle();
        // Uses the same item_id key that loadProductAndMember reads.
        bundle.putString("item_id", product.getProduct_id());
        fragment.setArguments(bundle);
        FragmentNavigator.showTabFragment(getActivity(), fragment, rootView, FragmentNavigator.ANIM_RIGHT);
    }

    public final boolean refreshProduct() {
        // Needs a non-null product, because its id is the lookup key.
        product = ProductModel.getProductById(product.getProduct_id(), DatabaseHelper.getInstance(context).getDatabase());
        if (product == null) {
            showItemNotFound();
            return false;
        } else {
            return true;
        }
    }

    public final void bindProductViews() {
        try {
            // isEnglish picks the English name, otherwise name_zc; the description below follows
            // the same choice.
            productName.setText(product.isEnglish() ? product.getName() : product.getName_zc());

            final String imagePath = product.getImg_path();
            if (!AppUtils.isEmptyOrNull(imagePath)) {
                // The image load is posted 100 ms later on a Handler for the current thread, so it
                // runs after this method returns. The path is read now: by then the detail fetch
                // may have found the product gone and left product null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.with(context).load(AppUtils.getImageUrl(context, imagePath)).into(productImage);
                    }
                }, 100);
            }


            // The required points pass through formatNumber and then into the x_points_str format.
            requiredPoints.setText(getString(R.string.x_points_str, AppUtils.formatNumber(product.getRequire_point())));


            requiredLevel.setText(product.getRequire_level_name(context));


            // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                productDesc.setText(Html.fromHtml(product.isEnglish() ? product.getDesc() : product.getDescription_zc(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                productDesc.setText(Html.fromHtml(product.isEnglish() ? product.getDesc() : product.getDescription_zc()));
            }
        } catch (Exception e) {
            // Any binding failure sends the user back, but only while the fragment is still
            // attached to an activity.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

}
