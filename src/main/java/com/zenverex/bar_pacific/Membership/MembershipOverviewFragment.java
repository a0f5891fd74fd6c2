/*
 * Shows one member's level and points on the card, the labels and the progress ring of the
 * membership tab. The member comes from the parent tab in initFields, or later through setMember.
 * bindMember redraws everything from that member whenever either of these happens or refreshData
 * runs, and it does nothing until both the view and a member exist. The card is two child
 * fragments that live as long as this fragment and are swapped in the card container.
 * LEVEL_POINTS, together with the membership_level string array, sets how many levels there are.
 */
package com.zenverex.bar_pacific.Membership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.MainActivity;
import com.zenverex.bar_pacific.Override.CustomCircularProgressBar;

import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.changemobile.MembershipLevelPopup;
import app.changemobile.RewardPointPopup;
import app.membership.MembershipCardBackFragment;
import app.membership.MembershipCardFrontFragment;
import app.membership.MembershipTabFragment;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.FragmentNavigator;

import hk.com.barpacific.R;

/**
 * First screen of the membership tab: the flipping card, the level, the reward points and the
 * member points toward the next level on the circular bars, with links to the profile and the
 * transaction records. The member comes from MembershipTabFragment.
 */
public class MembershipOverviewFragment extends BaseFragment {

    /**
     * Member points needed to reach each level, indexed by level - 1 (level 1 needs none).
     */
    public static final int[] LEVEL_POINTS = {0, 1000, 5000, 10000};

    /**
     * bindMember indexes with member_level - 1, so the level must run from 1 to the length of the
     * membership_level array.
     */
    public MemberModel member;

    public MembershipCardFrontFragment cardFront;
    public MembershipCardBackFragment cardBack;
    /**
     * Tells which card is in the container. It starts false, matching the front that loadData
     * adds.
     */
    public boolean showingBack = false;

    public TextView tv_membership_level;
    public TextView tv_reward_point;
    public TextView tv_level_point;
    public CustomCircularProgressBar progress_level;

    /**
     * Percent of the way from the current level to the next one, 0 to 100. The top level is
     * always full.
     */
    public static int levelProgress(int memberLevel, int memberPoint) {
        // A level at or past the array length, 4 here, has no next threshold.
        if (memberLevel >= LEVEL_POINTS.length) {
            return 100;
        }
        int from = LEVEL_POINTS[memberLevel - 1];
        int to = LEVEL_POINTS[memberLevel];
        // Level 2 with 3000 points: from is 1000 and to is 5000, so (3000 - 1000) * 100 / 4000 =
        // 50. Integer division rounds down, and points below the level's own threshold clamp to 0.
        // memberLevel must be at least 1, or LEVEL_POINTS[memberLevel - 1] throws.
        int progress = (memberPoint - from) * 100 / (to - from);
        return Math.max(0, Math.min(100, progress));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.membership_fragment_overview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initFields() {
        tv_membership_level = (TextView) rootView.findViewById(R.id.tv_membership_level);
        tv_reward_point = (TextView) rootView.findViewById(R.id.tv_reward_point);
        tv_level_point = (TextView) rootView.findViewById(R.id.tv_level_point);
        progress_level = (CustomCircularProgressBar) rootView.findViewById(R.id.progress_level);

        cardFront = new MembershipCardFrontFragment();
        cardBack = new MembershipCardBackFragment();

        // The member the tab has loaded so far; later loads arrive through setMember.
        if (getParentFragment() instanceof MembershipTabFragment) {
            member = ((MembershipTabFragment) getParentFragment()).memberModel;
        }
    }

    @Override
    public void setupListeners() {
        rootView.findViewById(R.id.card_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDisplayMode();
            }
        });

        tv_membership_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembershipLevelPopup popup = new MembershipLevelPopup(getActivity());
                popup.showMembershipLevel(R.drawable.introduction_icon_membership_upgrade, R.string.membership_level_info);
                popup.show();
            }
        });

        tv_reward_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardPointPopup popup = new RewardPointPopup(getActivity());
                popup.showRewardPoints(R.drawable.introduction_icon_redemption, R.string.reward_point_info, R.string.reward_point_rate);
                popup.show();
            }
        });

        rootView.findViewById(R.id.btn_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.showTabFragment(getActivity(), new MembershipProfileFragment(), rootView, FragmentNavigator.ANIM_RIGHT);
            }
        });

        rootView.findViewById(R.id.btn_transaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.showTabFragment(getActivity(), new MembershipTranRecordFragment(), rootView, FragmentNavigator.ANIM_RIGHT);
            }
        });
    }

    @Override
    public void loadData() {
        // Only the front is added here. The back is first attached by the replace in
        // toggleDisplayMode.
        getChildFragmentManager().beginTransaction().add(R.id.card_container, cardFront).commit();
        // On the first view after login the tab is shown before this page is attached, so this
        // page sets up its action bar now; created behind another tab, it only binds.
        if (((MainActivity) getActivity()).getCurrentFragment() == getParentFragment()) {
            refreshData();
        } else {
            bindMember();
        }
    }

    /**
     * Runs each time the tab is shown and when the profile or the records are popped.
     */
    @Override
    public void refreshData() {
        ((MainActivity) getActivity()).setupHomeActionBar(getString(R.string.membership_cap), null);
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenMembership);
        bindMember();
    }

    /**
     * Before the view exists, bindMember returns early, so the member is only stored.
     */
    public void setMember(MemberModel member) {
        this.member = member;
        bindMember();
    }

    /**
     * Flips the card between its front (level and name) and its back (reward points).
     */
    public void toggleDisplayMode() {
        showingBack = !showingBack;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.card_container, showingBack ? cardBack : cardFront)
                .commit();
    }

    /**
     * Ends a flip in progress; called when the tab is hidden.
     */
    public void stopAnimations() {
        for (Fragment card : new Fragment[]{cardFront, cardBack}) {
            // A card that was never shown has no view; the back has none until the first flip.
            if (card != null && card.getView() != null) {
                card.getView().clearAnimation();
            }
        }
    }

    public void bindMember() {
        if (rootView == null || member == null) {
            return;
        }
        int memberLevel = member.getMember_level();
        String[] levels = getResources().getStringArray(R.array.membership_level);
        // Level 1 picks the first name. A level outside 1 to the array length throws
        // ArrayIndexOutOfBoundsException.
        String level = levels[memberLevel - 1];

        // The front shows the title at once; the subtitles reach a card's view when it is next
        // created, so the views already shown are set here too.
        cardFront.setTitle(level);
        cardFront.setSubtitle(member.getName());
        if (cardFront.frontSubtitleView != null) {
            cardFront.frontSubtitleView.setText(member.getName());
        }
        String rewardPoints = getString(R.string.reward_points, AppUtils.formatNumber(member.getReward_point()));
        cardBack.setSubtitle(rewardPoints);
        if (cardBack.backSubtitleView != null) {
            cardBack.backSubtitleView.setText(rewardPoints);
        }

        tv_membership_level.setText(level);
        tv_reward_point.setText(rewardPoints);

        // Level 1 with 400 points: the next threshold, LEVEL_POINTS[1], is 1000, so this shows 600
        // points to levels[1]. The max keeps the count at 0 once points pass the threshold. The
        // string array needs a name for every level that LEVEL_POINTS covers.
        if (memberLevel < LEVEL_POINTS.length) {
            tv_level_point.setText(getString(R.string.points_to_next_level,
                    AppUtils.formatNumber(Math.max(0, LEVEL_POINTS[memberLevel] - member.getMember_point())), levels[memberLevel]));
        } else {
            // At the top level, only the total member points are shown.
            tv_level_point.setText(getString(R.string.x_points_str, AppUtils.formatNumber(member.getMember_point())));
        }

        int progress = levelProgress(memberLevel, member.getMember_point());
        // Skips the animation when the ring already shows this value, so repeated binds from
        // refreshData don't restart it from 0.
        if (progress != progress_level.getProgress()) {
            // The animation always starts at 0, not at the old value.
            progress_level.animateProgressRange(0, progress, null);
        }
    }
}
