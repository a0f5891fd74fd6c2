/*
 * Builds the form for redeeming a product with points. It reads a product id from the fragment
 * arguments, loads that product and its allowed pickup shops from the local database, offers four
 * weekly pickup date ranges, and requires a terms checkbox to be ticked. The pickers, the checkbox
 * listener and validation all write to or read one RedemptionRecordModel. setupAll fixes the
 * order: initFields creates the record and date lists, loadShopsForProduct fills product and shop
 * data, and loadData binds them to views. On a valid confirm, the record is handed to
 * RedemptionRecordDetailFragment.
 */
package com.zenverex.bar_pacific.Redemption;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.bar_pacific.APIModel.ProductModel;
import com.zenverex.bar_pacific.APIModel.RedemptionRecordModel;
import com.zenverex.bar_pacific.APIModel.ShopModel;
import com.zenverex.bar_pacific.MainActivity;

import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.database.DatabaseHelper;
import app.dialog.TermsDialog;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.LocaleUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ProductRedemptionFormFragment extends BaseFragment {
    @BindView(R.id.product_name)
    public TextView productName;
    @BindView(R.id.product_date)
    public TextView productDate;
    @BindView(R.id.product_points)
    public TextView productPoints;
    @BindView(R.id.checkbox_terms)
    public CheckBox checkBoxTerms;
    @BindView(R.id.tv_terms)
    public TextView tvTerms;
    @BindView(R.id.shop_name)
    public TextView shop_name;
    @BindView(R.id.pickup_date)
    public TextView pickUpDate;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    /**
     * Host activity context captured in initFields; used for database access, locale checks and
     * the terms dialog.
     */
    public Context activity;
    /**
     * Single record that collects product, shop, date range and terms flag; it is passed whole to
     * the detail screen on confirm.
     */
    public RedemptionRecordModel record;
    /**
     * Terms dialog, created on the first click of the terms link and reused afterwards.
     */
    public TermsDialog mCustomDlg;
    /**
     * shops and shopNames are parallel lists: picker entry i maps to shops.get(i).
     */
    public ArrayList<ShopModel> shops;
    public ArrayList<String> shopNames;
    /**
     * dateRanges holds display text and dateStarts holds the matching start date in AppUtils
     * format, both at the same index.
     */
    public ArrayList<String> dateRanges;
    public ArrayList<String> dateStarts;


    @Override
    public void setupAll() {
        // initFields must run first, because the other two steps read record, activity and
        // shopNames, which it creates.
        initFields();
        loadShopsForProduct();
        loadData();
    }

    @Override
    public void initFields() {
        this.activity = getActivity();
        shopNames = new ArrayList<>();
        record = new RedemptionRecordModel();
        // Starts with an empty ShopModel, so isFormValid finds no shop id until one is picked.
        record.setShopModel(new ShopModel());
        loadProductFromArguments();
        dateRanges = new ArrayList<>();
        dateStarts = new ArrayList<>();
        // Four one-week pick-up ranges, starting on the first Monday at least 8 days ahead
        Calendar calendar = Calendar.getInstance();
        // Example: if today is a Monday, adding 8 lands on a Tuesday, and the loop moves six more
        // days to day 14. The ranges are then days 14-20, 21-27, 28-34 and 35-41.
        calendar.add(Calendar.DAY_OF_MONTH, 8);
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Context context = getContext();
        for (int i = 0; i < 4; i++) {
            String dateStart = DateUtils.formatDate(calendar.getTime(), context);
            dateStarts.add(AppUtils.formatDate(calendar.getTime()));
            // Adding 6 gives the inclusive end of a seven-day range; the later add of 1 moves to
            // the next Monday.
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            String dateEnd = DateUtils.formatDate(calendar.getTime(), context);
            // Both ends are upper-cased, and this exact string is both what the picker shows and
            // what gets stored in the record.
            dateRanges.add((dateStart.toUpperCase() + " - " + dateEnd.toUpperCase()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // Sends the screen view again when this fragment is shown after a back navigation.
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionForm);
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        // The cast requires the fragment to be hosted in MainActivity; the back arrow delegates to
        // the activity's normal back handling.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setupBackActionBar(getString(R.string.redemption_cap), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductRedemptionFormFragment.this.getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {
        productName.setText(record.getProductModel().getName());
        productDate.setText(DateUtils.formatDateOnly(record.getProductModel().getPost_date(), productDate.getContext()));
        productPoints.setText(String.format(getString(R.string.x_points_str), AppUtils.formatNumber(record.getProductModel().getRequire_point())));
        checkBoxTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener is the only place in the form that sets the terms flag isFormValid
                // requires.
                record.setReadTerm(isChecked);
            }
        });
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String firstPart = getString(R.string.terms_first_part) + " ";
        String secondPart = getString(R.string.terms_second_part);

        ssb.append(firstPart);
        ssb.append(secondPart);

        // Only the second part is clickable and white. Its start is the total length minus
        // secondPart's length, computed after both parts are appended, so it falls right after the
        // space.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mCustomDlg == null) {
                    // Terms text is chosen by locale on the first click; later clicks reuse this
                    // dialog even if the locale changes.
                    mCustomDlg = new TermsDialog(activity, (LocaleUtils.isEnglish(activity) ? record.getProductModel().getTerms(): record.getProductModel().getTerms_zc()));

                }
                mCustomDlg.show();
            }
        },
                ssb.length() - secondPart.length(), // start
                ssb.length(), // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.white)),
                ssb.length() - secondPart.length(), // start
                ssb.length(), // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTerms.setText(ssb);
        // Without LinkMovementMethod, the TextView would not dispatch taps to the ClickableSpan.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClicked() {
        if (isFormValid()) {
            Fragment redemptionRecordFragment = new RedemptionRecordDetailFragment();
            Bundle args = new Bundle();
            // Passes mode 3 and the whole record as a Serializable under these keys.
            args.putInt("mode", 3);
            args.putSerializable("redemption_form_model", this.record);
            redemptionRecordFragment.setArguments(args);
            FragmentNavigator.showTabFragment(getActivity(), redemptionRecordFragment, rootView, FragmentNavigator.ANIM_RIGHT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView runs, and it is the value returned
        // whatever super returns.
        rootView = inflater.inflate(R.layout.redemption_form_fragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionForm);
        return rootView;
    }

    @OnClick(R.id.btn_location_selection)
    public void onLocationClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.form_location_picker))
                .setItems(shopNames.toArray(new String[shopNames.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both lists, so names and shop models must stay in the same
                        // order.
                        shop_name.setText(shopNames.get(which));
                        record.setShopModel(shops.get(which));
                    }
                });
        builder.create().show();
    }

    @OnClick(R.id.btn_date_selection)
    public void onPickUpDateClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.form_date_picker))
                .setItems(dateRanges.toArray(new String[dateRanges.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pickUpDate.setText(dateRanges.get(which));
                        record.setSelected_date_range(dateRanges.get(which));
                        // The display range and its start date are stored together from the same
                        // index.
                        record.setSelected_date_start(dateStarts.get(which));
                    }
                });
        builder.create().show();
    }

    public final void loadProductFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing item_id yields an empty id; with no arguments at all, the record keeps no
            // product model.
            this.record.setProductModel(new ProductModel(args.getString("item_id", "")));
        }
    }

    public final void loadShopsForProduct() {
        // Replaces the id-only product with the full database row, then loads the shops listed in
        // its allow_shop value.
        this.record.setProductModel(ProductModel.getProductById(this.record.getProductModel().getProduct_id(), DatabaseHelper.getInstance(this.activity).getDatabase()));
        this.shops = ShopModel.selectShopForPickup(DatabaseHelper.getInstance(this.activity).getDatabase(), this.record.getProductModel().getAllow_shop());
        for (int i = 0; i < shops.size(); i++) {
            // Names follow the current locale: the English name, otherwise the name_zc field.
            shopNames.add(LocaleUtils.isEnglish(this.activity) ? shops.get(i).getName() : shops.get(i).getName_zc());
        }
    }

    public final void showError(String description) {
        AppUtils.showError(getActivity(), description);
    }

    public final boolean isFormValid() {
        // Collects every failing check into one newline-separated message instead of stopping at
        // the first. For example, with no date and unticked terms, the error shows two lines.
        if (AppUtils.isEmptyOrNull(record.getSelected_date_range(this.activity)) || AppUtils.isEmptyOrNull(record.getShopModel().getShop_id()) || !record.isReadTerm()) {
            String error = "";
            if (AppUtils.isEmptyOrNull(record.getSelected_date_range(this.activity))) {
                error = getString(R.string.pickupDate_error) + "\n";
            }
            // If reading the shop id throws, the location is treated as missing.
            try {
                if (AppUtils.isEmptyOrNull(record.getShopModel().getShop_id())){
                    error += getString(R.string.pickupLocation_error) + "\n";
                }
            } catch (Exception e) {
                error += getString(R.string.pickupLocation_error) + "\n";
            }
            if (!record.isReadTerm())
                error += getString(R.string.pickup_T_AND_C) + "\n";
            showError(error);
            return false;
        }
        return true;
    }

}
