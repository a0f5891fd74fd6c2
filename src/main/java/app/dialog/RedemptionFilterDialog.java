/*
 * Shows a full-window dialog of eight filter checkboxes, pre-checked from the booleans passed in,
 * and reports their states to a FlagsListener when the user confirms. The constructor stores the
 * initial states and the listener, then calls initDialog. initDialog inflates the layout, binds
 * the checkboxes, sizes the window, restores the states, wires the two buttons and shows the
 * dialog, so constructing the object is enough to display it. The boolean fields hold only the
 * starting states; the user's choice is read back from the checkboxes at confirm time.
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
import android.widget.CheckBox;

import app.callback.FlagsListener;

import hk.com.barpacific.R;

/**
 * RedemptionFilterDialog
 *
 */
public class RedemptionFilterDialog extends Dialog {

	/**
	 * Cast to Activity in initDialog, so the dialog must be built with an Activity context.
	 */
	public Context context;
	public View contentView;

	/**
	 * The order welcome, standard, premium, prestige, then the point bands low to ultra high, is the
	 * same for the checkboxes, the boolean fields, the constructor arguments and onFlagsChanged.
	 */
	public CheckBox welcomeCheckBox;
	public CheckBox standardCheckBox;
	public CheckBox premiumCheckBox;
	public CheckBox prestigeCheckBox;
	public CheckBox lowPointCheckBox;
	public CheckBox normalPointCheckBox;
	public CheckBox highPointCheckBox;
	public CheckBox ultraHighPointCheckBox;

	public boolean welcomeChecked;
	public boolean standardChecked;
	public boolean premiumChecked;
	public boolean prestigeChecked;
	public boolean lowPointChecked;
	public boolean normalPointChecked;
	public boolean highPointChecked;
	public boolean ultraHighPointChecked;

	/**
	 * Called only from the okay button, with the eight states in the shared order.
	 */
	public FlagsListener listener;

	/**
	 * Constructor
	 */
	public RedemptionFilterDialog(Context context, boolean welcomeChecked, boolean standardChecked, boolean premiumChecked,
								  boolean prestigeChecked, boolean lowPointChecked, boolean normalPointChecked, boolean highPointChecked, boolean ultraHighPointChecked, FlagsListener listener) {

		// Fields are assigned before initDialog runs, because restoreCheckStates reads the
		// booleans and the okay handler reads listener.
		super(context);
		this.context = context;
		this.listener = listener;

		this.welcomeChecked = welcomeChecked;
		this.standardChecked = standardChecked;
		this.premiumChecked = premiumChecked;
		this.prestigeChecked = prestigeChecked;
		this.lowPointChecked = lowPointChecked;
		this.normalPointChecked = normalPointChecked;
		this.highPointChecked = highPointChecked;
		this.ultraHighPointChecked = ultraHighPointChecked;

		initDialog();
	}

	/**
	 * Needs contentView already inflated; the ids cb_s1 to cb_s4 map in order to the low, normal,
	 * high and ultra high point boxes.
	 */
	public final void bindViews() {

		welcomeCheckBox = (CheckBox)contentView.findViewById(R.id.cb_welcome);
		standardCheckBox = (CheckBox)contentView.findViewById(R.id.cb_standard);
		premiumCheckBox = (CheckBox)contentView.findViewById(R.id.cb_premium);
		prestigeCheckBox = (CheckBox)contentView.findViewById(R.id.cb_prestige);
		lowPointCheckBox = (CheckBox)contentView.findViewById(R.id.cb_s1);
		normalPointCheckBox = (CheckBox)contentView.findViewById(R.id.cb_s2);
		highPointCheckBox = (CheckBox)contentView.findViewById(R.id.cb_s3);
		ultraHighPointCheckBox = (CheckBox)contentView.findViewById(R.id.cb_s4);
	}

	/**
	 * Copies the constructor flags into the boxes and needs bindViews to have run first, otherwise
	 * every checkbox field is still null.
	 */
	public final void restoreCheckStates() {

		welcomeCheckBox.setChecked(welcomeChecked);
		standardCheckBox.setChecked(standardChecked);
		premiumCheckBox.setChecked(premiumChecked);
		prestigeCheckBox.setChecked(prestigeChecked);
		lowPointCheckBox.setChecked(lowPointChecked);
		normalPointCheckBox.setChecked(normalPointChecked);
		highPointCheckBox.setChecked(highPointChecked);
		ultraHighPointCheckBox.setChecked(ultraHighPointChecked);
	}

	public final void setListeners() {

		// The cross only dismisses the dialog and never calls the listener, so unconfirmed toggles
		// are not reported.
		contentView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dismiss();
			}
		});

		contentView.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The dialog is dismissed first, then all eight states go to the listener, which
				// must be non-null.
				dismiss();
				listener.onFlagsChanged(
						welcomeCheckBox.isChecked(),
						standardCheckBox.isChecked(),
						premiumCheckBox.isChecked(),
						prestigeCheckBox.isChecked(),
						lowPointCheckBox.isChecked(),
						normalPointCheckBox.isChecked(),
						highPointCheckBox.isChecked(),
						ultraHighPointCheckBox.isChecked());
			}
		});
	}

	public void initDialog() {

		// The no-title feature must be requested before setContentView, as Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.redemption_filter_dialog, null);
		setContentView(contentView);

		bindViews();

		Rect displayRectangle = new Rect();
		// The visible display frame of the owning activity's window gives the size the dialog
		// window is stretched to.
		Window window = ((Activity) context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// The factor 1.0f keeps the full size, so a 1080 by 1920 visible frame yields a 1080 by
		// 1920 dialog window; the transparent background lets only the layout's own shapes show.
		getWindow().setLayout((int)(displayRectangle.width() * 1.0f), (int)(displayRectangle.height() * 1.0f));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// States are restored before show, so the dialog opens with the given boxes already
		// checked rather than flipping after it appears.
		restoreCheckStates();
		setListeners();

		show();
	}
}
