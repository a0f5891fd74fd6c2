/*
 * Builds non-cancelable update prompts whose title, message and button labels come from an
 * UpdateInfo and its language. In both dialogs the positive button opens the info's URL, or exits
 * the app when the URL is null. createUpdateDialog attaches its positive handler only once the
 * dialog is shown, so a click runs the action without dismissing the dialog.
 * createDialogWithActions uses the builder's listeners instead, and adds a negative button that
 * skips this version and schedules a reminder through TimeUtils.offsetFromNow.
 */
package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.update2.UpdateInfo;

public class DialogFactory
{
    public static AlertDialog createUpdateDialog(final Context context, final UpdateInfo info)
    {
        // The null listener only creates the button; getButton returns it only after the dialog is
        // shown, so the real handler cannot be attached here.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(info.getLanguage().getTitle()).setMessage(info.getMessage()).setCancelable(false).setPositiveButton(info.getLanguage().getPositiveButton(), null).create();
        
        // The click listener is set after showing so that the dialog stays open on click.
        final class DialogShowListener implements DialogInterface.OnShowListener
        {
            private final AlertDialog dialog;
            private final UpdateInfo info;
            private final Context context;
            
            public DialogShowListener(AlertDialog dialog, final UpdateInfo info, Context context)
            {
                this.dialog = dialog;
                this.info = info;
                this.context = context;
            }
            
            @Override
            public void onShow(DialogInterface dialog)
            {
                // this.dialog is the instance passed in at construction, not the callback
                // parameter; each show sets the handler again.
                this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConfirmClickListener());
            }
            
            class ConfirmClickListener implements View.OnClickListener
            {
                @Override
                public void onClick(View v)
                {
                    // A null URL means there is nowhere to send the user, so the app is closed
                    // instead.
                    if (info.getUrl() != null)
                    {
                        UpdateActions.openUrl(context, info.getUrl());
                    } else
                    {
                        UpdateActions.exitApp(context);
                    }
                }
            }
        }
        dialog.setOnShowListener(new DialogShowListener(dialog, info, context));
        
        return dialog;
    }
    
    // The negative button skips this version and reminds again after the given amount of time units.
    public static AlertDialog createDialogWithActions(final Context context, final UpdateInfo info, final long amount, final int unit)
    {
        // Unlike createUpdateDialog, these builder listeners let the dialog dismiss itself after
        // either button is clicked.
        return new AlertDialog.Builder(context).setTitle(info.getLanguage().getTitle()).setMessage(info.getMessage())
                .setCancelable(false).setPositiveButton(info.getLanguage().getPositiveButton(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (info.getUrl() != null)
                        {
                            UpdateActions.openUrl(context, info.getUrl());
                        } else
                        {
                            UpdateActions.exitApp(context);
                        }
                    }
                })
                .setNegativeButton(info.getLanguage().getNeutralButton(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        UpdateActions.skipVersion(context, info.getVersion());
                        // With amount 3 and unit 2 the reminder time is now plus 10800000 ms; for
                        // a unit outside 1 to 3, amount itself is passed on unchanged.
                        UpdateActions.remindLater(context, true, TimeUtils.offsetFromNow(amount, unit));
                    }
                }).create();
    }
}
