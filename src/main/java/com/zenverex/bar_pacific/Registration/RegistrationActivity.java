/*
 * Runs a four-page sign-up flow in a non-swipeable pager, starting with number entry and a code
 * page and ending with a completion page. goToPage moves the pager and at the same time sets the
 * instruction text and progress dots and starts or resets fragment countdowns. On the last page it
 * also records the user as logged in. Fragments pass data back through setMobileNumber and
 * setSmsCode and call goToPage to advance. The close controls and the back key lead to
 * MainActivity, with a quit confirmation on page 2.
 */
package com.zenverex.bar_pacific.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenverex.bar_pacific.Common.BarPacificActivity;
import com.zenverex.bar_pacific.MainActivity;
import com.zenverex.bar_pacific.Override.NonSwipeableViewPager;

import app.adapter.FragmentListPagerAdapter;
import app.base.AnalyticsConstants;
import app.changemobile.MessagePopup;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import pl.droidsonroids.gif.GifDrawable;

import hk.com.barpacific.R;

import java.util.ArrayList;

public class RegistrationActivity extends BarPacificActivity{

    //field
    public String mobileNumber;
    public String smsCode; // the verified SMS code, kept as text

    //view
    @BindView(R.id.basic_layer_cross) public ImageButton basic_layer_cross;
    @BindView(R.id.viewpager) public NonSwipeableViewPager viewPager;
    @BindView(R.id.tv_instruction) public TextView tv_instruction;
    @BindView(R.id.basic_layer_cross_click_event) public RelativeLayout basic_layer_cross_click_event;
    /**
     * Dot images btn_p1 to btn_p4 in page order; goToPage changes only dots 1 to 3 and leaves the
     * first dot as the layout set it.
     */
    public ArrayList<ImageView> progressDots;

    //dependents
    public FragmentListPagerAdapter pagerAdapter;
    /**
     * Pages in pager order. goToPage casts them by index, so index 1 must stay a
     * RegistrationFragment2, index 2 a RegistrationFragment3 and index 3 a RegistrationFragment4,
     * or the casts throw ClassCastException.
     */
    public ArrayList<Fragment> fragments;
    /**
     * Quit confirmation popup; it stays null until Click_Cross first shows it, and onBackPressed
     * checks for that.
     */
    public MessagePopup dialog;
    public String from;

    public void setupUi() {
        // The fragments list must already be filled by initViews, because the adapter is built
        // from it.
        this.setupPager();
        this.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.membership_basic));
    }

    public final void initViews() {
        this.fragments = new ArrayList<>();
        this.fragments.add(new RegistrationFragment1());
        this.fragments.add(new RegistrationFragment2());
        this.fragments.add(new RegistrationFragment3());
        this.fragments.add(new RegistrationFragment4());


        this.progressDots = new ArrayList<>();
        this.progressDots.add((ImageView) findViewById(R.id.btn_p1));
        this.progressDots.add((ImageView) findViewById(R.id.btn_p2));
        this.progressDots.add((ImageView) findViewById(R.id.btn_p3));
        this.progressDots.add((ImageView) findViewById(R.id.btn_p4));
    }

    public final void setupPager() {
        pagerAdapter = new FragmentListPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Each branch sets the full state of dots 1 to 3 rather than a single change, so jumping to
     * any page, forward or back, leaves the dots matching that page. For example, goToPage(2)
     * shows dots two and three on and dot four off. The pager itself moves only at the end, after
     * the fragment calls.
     */
    public void goToPage(int page) {
        if(page == 1){
            // Page 1 clears any earlier code entry and restarts its countdown each time it is
            // entered.
            this.setInstruction(getResources().getString(R.string.tv_instruction2));
            ((RegistrationFragment2) fragments.get(page)).clearCodeInputs();
            ((RegistrationFragment2) fragments.get(1)).startCountdown();
            progressDots.get(1).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_two_on));
            progressDots.get(2).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_three_off));
            progressDots.get(3).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_four_off));
        }
        else if(page == 2){
            this.setInstruction(getResources().getString(R.string.tv_instruction3));
            ((RegistrationFragment3) fragments.get(page)).startCountdown();
            ((RegistrationFragment3) fragments.get(2)).cancelCountdown();
            progressDots.get(1).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_two_on));
            progressDots.get(2).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_three_on));
            progressDots.get(3).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_four_off));
        }
        else if(page == 3){
            // The completion page has no instruction text, and it resets the resend state of the
            // page 1 fragment.
            this.setInstruction("");
            ((RegistrationFragment2) fragments.get(1)).resetResendState();

            progressDots.get(1).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_two_on));
            progressDots.get(2).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_three_on));
            progressDots.get(3).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_four_on));

            ((RegistrationFragment4) fragments.get(3)).restartGif();

            // From here on, both close controls go straight to MainActivity, replacing the bound
            // listeners that led to the Click_Cross confirmation.
            basic_layer_cross_click_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToMain();
                }
            });

            basic_layer_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToMain();
                }
            });

            // Reaching the completion page records the logged-in flag and membership level in
            // preferences.
            saveLoginState();
        }
        else{
            // Any other page number, including 0, restores the first instruction and turns dots 2
            // to 4 off.
            this.setInstruction(getResources().getString(R.string.tv_instruction1));
            progressDots.get(1).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_two_off));
            progressDots.get(2).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_three_off));
            progressDots.get(3).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.register_four_off));
        }

        viewPager.setCurrentItem(page);
    }

    public MessagePopup getDialog() {
        return dialog;
    }

    //region getter/setter
    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
    //endregion

    //view helper
    public void saveLoginState(){
        // Always stores level 0.
        PrefsUtils.putBoolean(this, "IS_LOGIN", true);
        PrefsUtils.putInt(this, "MEMBERSHIP_LEVEL_PREF", 0);
    }

    public void setInstruction(String text){
        tv_instruction.setText(text);
    }

    //region Dependent Events

    //////Popup Event

    public View.OnClickListener quitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.hide();
            navigateToMain();
        }
    };

    //////Application Event

    @OnClick
    public void Click_Cross(){

        // Pages 0 and 1 leave at once. Later pages show the quit popup and wire its bottom button
        // to quitClickListener.
        if(viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 0){
            navigateToMain();
        }
        else{
            dialog = new MessagePopup(RegistrationActivity.this);
            GifDrawable gif = ActivityUtils.loadAsset(RegistrationActivity.this, "error.gif");
            dialog.showMessageWithGif(gif, R.string.tv_registration_quit_title, R.string.tv_registration_quit_subtitle,R.string.btn_okay, "error.gif");
            dialog.show();
            dialog.onDismiss();

            dialog.setBottomButtonListener(quitClickListener);
        }

    }

    /**
     * Starts MainActivity with CLEAR_TOP and the original FROM value; unlike onLoginSuccess in
     * LoginActivity, this method does not call finish() itself.
     */
    public void navigateToMain() {
        Intent newIntent = new Intent(this, MainActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.putExtra("FROM", this.from);
        AppUtils.launchActivity(this, MainActivity.class, FragmentNavigator.ANIM_FADE_IN, newIntent);
    }
    //endregion

    //region Utility Event

    @OnClick
    public void basic_layer_cross_Click_Cross() {
        Click_Cross();
    }

    @Override
    public void onBackPressed() {
        // Page 3 and pages 0 to 1 go straight to MainActivity. On page 2, back shows the quit
        // popup when none exists or it is hidden, and hides it otherwise.
        if(viewPager.getCurrentItem() == 3){
            navigateToMain();
        }
        else if(viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 0){
            navigateToMain();
        }
        else if(viewPager.getCurrentItem() == 2){
            // && binds tighter than ||, so this reads as (the popup exists and is hidden) or
            // (there is no popup yet).
            if(dialog != null && dialog.hidden || dialog == null){
                Click_Cross();
            }
            else{
                dialog.hide();
            }
        }
        else if(viewPager.getCurrentItem() > 0){
            goToPage(viewPager.getCurrentItem() - 1);
        }
        else {
            navigateToMain();
        }
    }
    //endregion


    //region Lifecycle Event
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // from is read from the intent before super.onCreate and is "" when there is no FROM
        // extra.
        this.from = "";
        Intent intent = getIntent();

        if(intent.hasExtra("FROM")) {
            this.from = intent.getExtras().getString("FROM");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_basic);
        ButterKnife.bind(this);

        // initViews must run after binding and before setupUi, since setupPager needs the
        // fragments list; goToPage(0) then sets the first instruction and the dot states.
        this.initViews();
        this.setupUi();
        this.goToPage(0);
        AnalyticsTracker.getInstance(this).sendScreenView(AnalyticsConstants.screenRegistration);
    }
    //endregion

}
