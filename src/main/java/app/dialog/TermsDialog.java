/*
 * Displays terms text as HTML in a full-window WebView dialog. Construction builds and shows the
 * dialog at once. initViews sizes the window to the activity's visible frame and configures the
 * WebView with scroll bars off, JavaScript and DOM storage on, and an 11 default font size. It
 * passes the content through AppUtils.stripHtmlTags before loading it and wires the cross button
 * to hide the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.AppUtils;

import hk.com.barpacific.R;

/**
 * TermsDialog
 *
 */
public class TermsDialog extends Dialog {

	public Context context;
	public WebView webView;
	public String htmlContent;

	/**
	 * Constructor
	 */
	public TermsDialog(Context context, String content) {

		super(context);
		this.context = context;
		htmlContent = content;

		initViews();
	}

	public void initViews() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.terms_and_conditions_dialog, null);
		setContentView(dialogLayout);

		Rect displayRectangle = new Rect();
		// The context is cast to Activity to read its window's visible frame, so a non-Activity
		// context cannot be used here.
		Window window = ((Activity) context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		getWindow().setLayout((int)(displayRectangle.width() * 1.0f), (int)(displayRectangle.height() * 1.0f));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		webView = (WebView)dialogLayout.findViewById(R.id.webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultFontSize(11);

		htmlContent = AppUtils.stripHtmlTags(htmlContent);
		// The string is loaded directly as UTF-8 text/html with empty base and history URLs rather
		// than fetched from a URL.
		webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");

		show();

		dialogLayout.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// hide only makes the window invisible without dismissing it, so a later show
				// redisplays the same loaded content.
				hide();
			}
		});
	}
}
