/*
 * General message popup that rebuilds the basic layout and adds one MessageView with a title, a
 * message, a button and an optional icon. showMessage and showMessageWithGif both funnel into
 * showMessageWithIcon, which picks the icon source, makes the view visible and sets the button to
 * hide the popup. gifName is stored before that call so MessageView can adjust its layout for
 * known GIF names.
 */
package app.changemobile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import app.util.ActivityUtils;

import pl.droidsonroids.gif.GifDrawable;

public class MessagePopup extends BasePopup {

	public MessageView messageView;
	public Button bottomButton;
	public String gifName;

	public MessagePopup(Activity activity) {
		super(activity);
		gifName = "";
	}
	
	/**
	 * Works only after a show call has set bottomButton.
	 */
	public void bindHideOnClick() {
		bottomButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}
	
	public MessageView getMessageView() {
		return messageView;
	}
	
	public void setBottomButtonListener(OnClickListener listen) {
		bottomButton.setOnClickListener(listen);
	}
	
	public void showMessage(int imageID, int titleID, int messageID,
            int buttonStringID) {
		// Passes no GIF, so imageID decides between a static icon and no icon.
		showMessageWithIcon(null, imageID, titleID, messageID, buttonStringID);
	}
	
	public void showMessageWithIcon(GifDrawable gifDrawable, int imageID,
            int titleID, int messageID, int buttonStringID) {
		super.inflateBasicLayout();

        // A GifDrawable drawable wins over imageID. imageID 0 with no drawable gives a message with no
        // icon.
        if (gifDrawable != null) {
            messageView = new MessageView(activity, basicLayer, gifDrawable,
                    titleID, messageID, buttonStringID, gifName);
        } else if (imageID != 0) {
            messageView = new MessageView(activity, basicLayer,
                    ActivityUtils.getDrawable(activity, imageID), titleID,
                    messageID, buttonStringID, null);
			// With a static image, the ll_message block is hidden.
			messageView.setMessageVisibility(View.GONE);
		} else {
            messageView = new MessageView(activity, basicLayer, null, titleID,
                    messageID, buttonStringID, null);
		}

		// MessageView adds its panel hidden, so the panel has to be made visible here.
		messageView.setPopupVisible(true);
        bottomButton = messageView.getBottomButton();
        bottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				hide();
			}
		});

		setCrossVisible(true);
	}

	public void showMessageWithGif(GifDrawable gifDrawable, int titleID,
            int messageID, int buttonStringID, String gifName) {

		this.gifName = gifName;

        showMessageWithIcon(gifDrawable, 0, titleID, messageID, buttonStringID);
	}
}
