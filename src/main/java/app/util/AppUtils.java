/*
 * Static helpers shared across screens: date and number formatting, image URLs built from the
 * stored base path, the localized server message, starting activities with one of the
 * FragmentNavigator animation codes, and a confirmation dialog or error popup. isEmptyOrNull is
 * the emptiness check the other helpers here and LocaleUtils rely on.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.changemobile.MessagePopup;
import app.callback.PairListener;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {

	/**
	 * Parses fromDt as yyyy-MM-dd and returns the seven-day span it opens, both ends upper-cased:
	 * a Monday start ends on the Sunday six days later. Any parse or formatting failure is logged
	 * and gives "".
	 */
	public static String formatWeekRange(Context context, String fromDt) {
		try {
			Date from = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fromDt);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(from);
			String fromDisplayDt = DateUtils.formatDate(calendar.getTime(), context);
			calendar.add(Calendar.DATE, 6);
			String toDisplayDt = DateUtils.formatDate(calendar.getTime(), context);
			return fromDisplayDt.toUpperCase() + " - " + toDisplayDt.toUpperCase();
		} catch (Exception e){
			e.printStackTrace();
		}

		return "";
	}

	/*
	 *  Get the imgUrl from preference
	 */
	public static String getImageUrl(Context context, String imgName) {
		String url = "";

		// An empty or "null" name yields "" rather than a bare base path; a missing image_path
		// preference gives "/" followed by the name.
		if (!isEmptyOrNull(imgName)) {
			String baseUrl = PrefsUtils.getStringOrDefault(context, "image_path", "");
			url = baseUrl + "/" + imgName;
		}

		Log.d("S3 Link", url);

		return url;
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	public static String wrapHtml(String message) {
		StringBuilder style = new StringBuilder();
		style.append("<html>");
		style.append("<head>");
		style.append("<style type=\"text/css\">");
		style.append("body{color: #fff;}");
		style.append("</style>");
		style.append("</head>");
		style.append("<body>");
		style.append(message);
		style.append("</body>");
		style.append("</html>");

		return stripHtmlTags(style.toString());
	}

	/**
	 * Removes tags whose name starts with "a" and that have at least one more character before
	 * ">", such as an opening anchor with attributes; the html, head, style and body tags wrapHtml
	 * adds don't start with "a" and are kept.
	 */
	public static String stripHtmlTags(String htmlString) {
		String regex = "</?[a]{1}[^>]+>";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(htmlString);
		return matcher.replaceAll("");
	}

	public static String getCurrentDateTime() {
		Calendar c = Calendar.getInstance();
		// The server's date-time form, which DateUtils.parseDateTimeOrZero reads back; Locale.US
		// keeps the digits ASCII whatever default locale LocaleUtils has set.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
	}

	/**
	 * Groups with US separators, e.g. 1234567 becomes "1,234,567".
	 */
	public static String formatNumber(int num) {
		return NumberFormat.getNumberInstance(Locale.US).format(num);
	}

	public static String getMessage(Context context, JSONObject jBody) {

		String message = jBody.optString("message", "");

		// Non-English locales prefer message_zc, falling back to message when message_zc is
		// missing, empty or the text "null".
		if (!LocaleUtils.isEnglish(context)) {
			String messageZc = jBody.optString("message_zc", "");
			if (!AppUtils.isEmptyOrNull(messageZc))
				message = messageZc;
		}

		return message;
	}

	public static void startActivityWithAnim(Context context, Class<?> cls, int animCode, Intent intent) {
		context.startActivity(intent);

		// overridePendingTransition must follow startActivity directly; it casts context to
		// Activity, so these three codes need an Activity context, and any other code keeps the
		// default transition.
		if (animCode == FragmentNavigator.ANIM_FADE_IN)
			((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		else if (animCode == FragmentNavigator.ANIM_BOTTOM)
			((Activity)context).overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
		else if (animCode == FragmentNavigator.ANIM_RIGHT)
			((Activity)context).overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	public static void startActivityAnim(Context context, Class<?> cls, int animCode) {
		Intent intent = new Intent(context, cls);
		startActivityWithAnim(context, cls, animCode, intent);
	}

	public static void launchActivity(Context context, Class<?> cls, int animCode, Intent intent) {
		startActivityWithAnim(context, cls, animCode, intent);
	}

	public static boolean isEmptyOrNull(String string) {

		// Besides null and "", the literal text "null" in three casings counts as empty.
		if (TextUtils.isEmpty(string))
			return true;

		return string.equals("null") || string.equals("NULL") || string.equals("Null") || string == null;
	}

	public static void showDialog(
			Context context,
			final int requestCode,
			String title,
			String message,
			String positiveBtn,
			String negativeBtn,
			final PairListener listener) {

		AlertDialog.Builder alertDialogBuilder =
				new AlertDialog.Builder(context).setMessage(message);

		// The positive button reports 1 and the negative 0, both with the caller's requestCode;
		// each button exists only when its label is non-null.
		if (positiveBtn != null) {
			alertDialogBuilder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onPairChanged(requestCode, 1);
				}
			});
		}

		if (negativeBtn != null) {
			alertDialogBuilder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onPairChanged(requestCode, 0);
				}
			});
		}

		if (title != null) alertDialogBuilder.setTitle(title);
		// Back presses and outside touches don't close the dialog, so it ends through its buttons.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.show();
	}

	public static void showError(final Activity activity, String message) {
		showErrorWithAction(activity, message, null);
	}

	public static void showErrorWithAction(final Activity activity, String message, View.OnClickListener listener) {
		// If error.gif can't be read, gif stays null and the popup is still shown.
		GifDrawable gif = null;
		try {
			gif = new GifDrawable(activity.getAssets(), "error.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}

		final MessagePopup popup = new MessagePopup(activity);
		popup.showMessageWithGif(gif, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");
		popup.setCrossVisible(false);

		if (listener == null) {
			popup.setBottomButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.hide();
				}
			});
		} else {
			// The popup is hidden before the caller's listener runs.
			popup.setBottomButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.hide();
					listener.onClick(v);
				}
			});
		}

		// The tv_please_try_again subtitle is replaced only by a non-empty message.
		if (!AppUtils.isEmptyOrNull(message))
			popup.getMessageView().setSubtitle(message);

		popup.show();
	}
}
