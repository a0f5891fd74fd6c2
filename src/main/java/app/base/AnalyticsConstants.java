/*
 * Holds the analytics tracking id, a flag that turns tracking on, and the screen names and event
 * labels used for analytics. Every value is a public static field that is not final, so any code
 * can reassign it while the app runs. Screen names follow a "Screen_" prefix with words joined by
 * underscores.
 */
package app.base;

public class AnalyticsConstants {
    public static String trackingId = "YOUR_GA_TRACKING_ID";
    /**
     * No initializer is given, so this flag starts as false until something assigns it.
     */
    public static boolean trackingEnabled;

    /* Screen */
    public static String screenRegistration = "Screen_Registration";
    public static String screenLogin = "Screen_Login";
    public static String screenInboxList = "Screen_Inbox_List";
    public static String screenInboxDetail = "Screen_Inbox_Detail";
    public static String screenHome = "Screen_Home";
    public static String screenMembership = "Screen_Membership";
    public static String screenMembershipProfile = "Screen_Membership_Profile";
    public static String screenMembershipTransactionRecord = "Screen_Membership_Transaction_Record";
    public static String screenPromotionList = "Screen_Promotion_List";
    public static String screenPromotionDetail = "Screen_Promotion_Detail";
    public static String screenRedemptionList = "Screen_Redemption_List";
    public static String screenRedemptionDetail = "Screen_Redemption_Detail";
    public static String screenRedemptionRecordList = "Screen_Redemption_Record_List";
    public static String screenRedeemProductDetail = "Screen_Redeem_Product_Detail";
    public static String screenRedemptionHistoryDetail = "Screen_Redemption_History_Detail";
    public static String screenRedemptionForm = "Screen_Redemption_Form";
    public static String screenRedemptionFormConfirmation = "Screen_Redemption_Form_Confirmation";
    public static String screenLocationList = "Screen_Location_List";
    public static String screenLocationDetail = "Screen_Location_Detail";
    public static String screenSetting = "Screen_Setting";
    public static String screenLanguageSelection = "Screen_Language_Selection";
    public static String screenSettingsTermsAndCondition = "Screen_Settings_Terms_And_Condition";
    public static String screenSettingsPrivacy = "Screen_Settings_Privacy";

    // Promotion
    public static String promotion = "Promotion";
    /**
     * This label is lower snake case, unlike the capitalised `promotion` and `categoryRedemption`
     * values around it. The strings are passed on verbatim, so changing the spelling changes the
     * recorded label.
     */
    public static String eventEnterDetail = "enter_detail";
    // Redemption
    public static String categoryRedemption = "Redemption";
}
