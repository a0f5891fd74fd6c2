/*
 * Launch screen. It binds its views, stores any push-notification extras, and runs a two-stage
 * fade: the basic icon over 1.5 s, then the complete icon over the next 1.5 s. When the second
 * fade ends, it shows the progress bar. If the launch came from a push, it forwards the extras to
 * MainActivity. Otherwise it fetches all data and, on any response, stamps GET_ALL_LAST_CALL and
 * opens IntroductionActivity or MainActivity depending on IS_FIRST_LAUNCH.
 */
package com.zenverex.bar_pacific;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.Common.BarPacificActivity;
import com.zenverex.bar_pacific.Introduction.IntroductionActivity;

import app.callback.ApiCallback;
import app.base.AnalyticsConstants;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import org.json.JSONObject;

public class SplashActivity extends BarPacificActivity {

    /**
     * Stays null unless the launching intent carries a "PUSH" extra. When it is set, it replaces
     * the data fetch at the end of the animation.
     */
    public Intent pushIntent = null;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;


    @BindView(R.id.splash_icon_basic)
    public ImageView splash_icon_basic;

    @BindView(R.id.splash_icon_complete)
    public ImageView splash_icon_complete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The animation starts before handlePushIntent runs, but pushIntent is read only when the
        // second fade ends, about 3000 ms later, so it is set by then.
        startSplashAnimation();
        handlePushIntent();

        AnalyticsConstants.trackingEnabled = true;

    }


    public final void fetchAllAndNavigate() {

        CallAPI_General.callGetAllApi(this, new ApiCallback() {
            @Override
            public void ApiCallBack(int whichApi, int responseStatus, JSONObject lxResponseObject) {

                // The timestamp is stored for every response, whatever responseStatus is.
                // Navigation also happens even if the fetch failed.
                PrefsUtils.putLong(SplashActivity.this, CallAPI_General.GET_ALL_LAST_CALL, DateUtils.now());

                // The preference defaults to true, so a fresh install with no stored value goes to
                // the introduction.
                if(PrefsUtils.getBoolean(SplashActivity.this,"IS_FIRST_LAUNCH",true)) {
                    AppUtils.startActivityAnim(SplashActivity.this, IntroductionActivity.class, FragmentNavigator.ANIM_BOTTOM);
                }else{
                    AppUtils.startActivityAnim(SplashActivity.this, MainActivity.class, FragmentNavigator.ANIM_BOTTOM);
                }

            }
        });


    }


    public void handlePushIntent() {

        Intent lxIntent = getIntent();
        Log.d("SplashActivity", "receiveIntent");


        if (lxIntent != null) {

            if(lxIntent.hasExtra("PUSH")) {

                Log.d("MainActivity", "RECEIVIE PUSH");

                String lxSid = lxIntent.getStringExtra("SID");
                String lxRid = lxIntent.getStringExtra("RID");
                String lxPid = lxIntent.getStringExtra("PID");

                // Missing ids become empty strings, so MainActivity always receives all three keys
                // as non-null values.
                if (lxSid == null) {
                    lxSid = "";
                }
                if (lxRid == null) {
                    lxRid = "";
                }
                if (lxPid == null) {
                    lxPid = "";
                }

                pushIntent = new Intent(SplashActivity.this, MainActivity.class);
                pushIntent.putExtra("PUSH", true).putExtra("SID", lxSid).putExtra("RID", lxRid).putExtra("PID", lxPid);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, delivering the extras
                // to it, instead of stacking a second copy.
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            }
        }

    }


    public final void startSplashAnimation() {

        final Animation lxAlphaAnimationBasic = new AlphaAnimation(0.0F,1.0F);
        lxAlphaAnimationBasic.setInterpolator(new DecelerateInterpolator());
        lxAlphaAnimationBasic.setDuration(1500);


        // The start offset of 1500 ms makes this fade begin when the first one ends. It finishes
        // at 3000 ms, and its end triggers navigation.
        Animation lxAlphaAnimationComplete = new AlphaAnimation(0.0F,1.0F);
        lxAlphaAnimationComplete.setInterpolator(new DecelerateInterpolator());
        lxAlphaAnimationComplete.setStartOffset(1500);
        lxAlphaAnimationComplete.setDuration(1500);

        lxAlphaAnimationComplete.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                progressBar.setVisibility(View.VISIBLE);

                if (getPushIntent(SplashActivity.this) != null) {
                    startActivity(getPushIntent(SplashActivity.this));
                }
                else {
                    triggerFetchAndNavigate(SplashActivity.this);
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // setAnimation only attaches the animations; they run when the views are next drawn.
        splash_icon_basic.setAnimation(lxAlphaAnimationBasic);
        splash_icon_complete.setAnimation(lxAlphaAnimationComplete);
    }


    /**
     * Static accessors let the animation listener reach the activity's state and fetch through an
     * explicit instance.
     */
    public static Intent getPushIntent(SplashActivity activity) {
        return activity.pushIntent;
    }

    public static void triggerFetchAndNavigate(SplashActivity activity) {

        activity.fetchAllAndNavigate();

    }
}
