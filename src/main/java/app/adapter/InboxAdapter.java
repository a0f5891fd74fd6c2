/*
 * Binds inbox messages to swipeable RecyclerView rows, each with a delete action behind the swipe
 * and a tap that opens the message through the owning InboxListFragment. Each bind sets the texts,
 * a type icon and read or unread styling. It then replaces the holder's swipe listener, so open
 * and close gestures are written back to the item's swiped flag, and restores the row's open state
 * from that flag. Deleting writes a status to the local database, removes the item from the list
 * and asks the fragment to refresh its empty view. The swipeLayouts list collects every
 * SwipeLayout as holders are created, for use by closeAllExcept.
 */
package app.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.zenverex.bar_pacific.APIModel.InboxModel;
import com.zenverex.bar_pacific.Inbox.InboxListFragment;
import com.zenverex.bar_pacific.Model.InboxModelRecycle;

import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.DateUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inbox Adapter
 */

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {
    public ArrayList<InboxModelRecycle> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Grows by one entry for each InboxViewHolder created, in creation order, and entries are
     * never removed, so its indexes count holders, not adapter positions.
     */
    public ArrayList<SwipeLayout> swipeLayouts;
    public InboxListFragment fragment;
    /**
     * Keyed by holder object, so onBindViewHolder can find and detach the listener it attached on
     * that holder's previous bind.
     */
    public HashMap<InboxViewHolder, SwipeLayout.SwipeListener> swipeListeners;

    public InboxAdapter(Context context, ArrayList<InboxModelRecycle> items, InboxListFragment _fragment) {
        super();
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.swipeLayouts = new ArrayList<>();
        this.fragment = _fragment;
        this.swipeListeners = new HashMap<>();
    }

    /**
     * Calls close() on every collected SwipeLayout; the delete handler passes -1.
     */
    public void closeAllExcept(int exception) {
        if (swipeLayouts != null && swipeLayouts.size() > 0) {
            for (int i = 0; i < swipeLayouts.size(); i ++) {
                Log.d("swipeLayouts", "___i:" + i + "___except:" + exception);
                if (swipeLayouts.get(i) != null && i != exception) {
                    Log.d("swipeLayouts(i)close()", "swipeLayouts(i)close()");
                }
                swipeLayouts.get(i).close();
            }
        }
    }

    /**
     * Binds the inbox message at the given position to the view holder
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(InboxAdapter.InboxViewHolder viewHolder, final int position) {
        //update cell
        viewHolder.name.setText(items.get(position).getTitle_lang());
        viewHolder.detail.setText(items.get(position).getDesc_lang());
        viewHolder.date.setText(DateUtils.formatDateTime(items.get(position).getMsg_datetime(), viewHolder.date.getContext()));

        // The type code picks the icon: 0, 104 and 107 share one drawable, while 25 and 102 each
        // have their own. Any other type sets no drawable, so the icon from this holder's previous
        // bind stays.
        switch (items.get(position).getType()) {
            case "0":
            case "104":
            case "107":
                // The cast requires the context given to the constructor to be an Activity.
                viewHolder.icon.setImageDrawable(ActivityUtils.getDrawable((Activity)context, R.drawable.inbox_message_icon_ad_hoc));
                break;
            case "25":
                viewHolder.icon.setImageDrawable(ActivityUtils.getDrawable((Activity)context, R.drawable.inbox_message_icon_promotion));
                break;
            case "102":
                viewHolder.icon.setImageDrawable(ActivityUtils.getDrawable((Activity)context, R.drawable.inbox_message_icon_new_product));
                break;
        }

        // Status 1 shows the row as read: the unread dot is hidden and all three texts take the
        // read colour. Every other status, including the 9 written by markDeleted, gets the unread
        // styling.
        if (items.get(position).getMsg_status() == 1){
            viewHolder.readIcon.setVisibility(View.INVISIBLE);
            setTextColorRes(viewHolder.name, R.color.inbox_read_color);
            setTextColorRes(viewHolder.detail, R.color.inbox_read_color);
            setTextColorRes(viewHolder.date, R.color.inbox_read_color);
        } else {
            viewHolder.readIcon.setVisibility(View.VISIBLE);
            setTextColorRes(viewHolder.name, R.color.inbox_unread_color);
            setTextColorRes(viewHolder.detail, R.color.inbox_unread_color);
            setTextColorRes(viewHolder.date, R.color.inbox_unread_color);
        }
        // On a rebind, the listener from this holder's earlier bind is passed to removeSwipeListener before the new
        // one takes its place in the map. This keeps one tracked listener per holder.
        SwipeLayout.SwipeListener removedListener = swipeListeners.get(viewHolder);
        if (removedListener != null) {
            Log.d("Inbox", position + " Remove Swipe Listener");
            viewHolder.swipeLayout.removeSwipeListener(removedListener);
        }
        // Only onOpen and onClose act. Each writes the swiped flag of the item at the captured
        // position, which the next bind of that row reads to reopen or close it.
        SwipeLayout.SwipeListener listener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                Log.d("Inbox", position + " Action open");
                items.get(position).setSwiped(true);
                Log.d("Inbox", position + "In O" + items.get(position).isSwiped());
            }

            @Override
            public void onClose(SwipeLayout layout) {
                Log.d("Inbox", position + " Action Close");
                items.get(position).setSwiped(false);
                Log.d("Inbox", position + "In C" + items.get(position).isSwiped());
            }

            @Override
            public void onUpdate(SwipeLayout layout, int left, int top) {

            }
        };
        swipeListeners.put(viewHolder, listener);
        viewHolder.swipeLayout.addSwipeListener(listener);
        Log.d("Inbox", position + "Out " + items.get(position).isSwiped());
        // A recycled layout carries the previous row's swipe state, so the item's own flag is
        // applied through open() or close() on every bind.
        if (items.get(position).isSwiped()) {
            Log.d("Inbox", position + "isOpen");
            viewHolder.swipeLayout.open();
        } else {
            Log.d("Inbox", position + "isClose");
            viewHolder.swipeLayout.close();
        }
        // The click removes by the position captured at bind time. The order matters: the database
        // row is marked first, while the item can still be read from the list. Then the list entry
        // is removed and the RecyclerView told, and finally every swipe layout is closed and the
        // fragment updates its empty view.
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markDeleted(items.get(position).getInbox_id());

                items.remove(position);
                notifyItemRemoved(position);
                // The rows below are bound again, so their listeners hold their new positions.
                notifyItemRangeChanged(position, items.size() - position);
                closeAllExcept(-1);
                fragment.updateEmptyView();
            }
        });
        // A new listener is set on each bind, so the open action follows the position of the
        // current bind.
        viewHolder.container.setOnClickListener(new InboxOpenListener(position));
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.inbox_fragment_cell, viewGroup, false);
        return new InboxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must call a notify
     * method afterwards.
     */
    public void setItems(ArrayList<InboxModelRecycle> items) {
        this.items = items;
    }

    public void setTextColorRes(TextView tv, int colorRes) {
        tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
    }

    /**
     * An inner class, so its constructor can add each row's SwipeLayout to the adapter's
     * swipeLayouts after the views are looked up once.
     */
    public class InboxViewHolder extends RecyclerView.ViewHolder {
        public SwipeLayout swipeLayout;
        public LinearLayout container;
        public TextView name;
        public TextView detail;
        public TextView date;
        public ImageView icon;
        public ImageView readIcon;
        public ImageView deleteIcon;

        public InboxViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
            swipeLayouts.add(swipeLayout);
            container = (LinearLayout) view.findViewById(R.id.ll_inbox);
            name = (TextView) view.findViewById(R.id.tv_inbox_name);
            detail = (TextView) view.findViewById(R.id.tv_inbox_detail);
            date = (TextView) view.findViewById(R.id.tv_inbox_date);
            icon = (ImageView) view.findViewById(R.id.iv_inbox_message);
            readIcon = (ImageView) view.findViewById(R.id.iv_inbox_read__unread_icon);
            deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);
        }
    }

    /**
     * Opens the item at the stored position by passing its type, inbox id and record id to the
     * fragment, with the adapter's context cast to Activity.
     */
    public class InboxOpenListener implements View.OnClickListener {
        public int position;

        public InboxOpenListener(int _position) {
            this.position = _position;
        }

        @Override
        public void onClick(View v) {
            InboxModelRecycle item = items.get(position);
            fragment.openInboxItem((Activity)context, item.getType(), item.getInbox_id(), item.getRecord_id());
        }
    }

    /**
     * Marks the inbox message as deleted in the local database.
     * @param inbox_id
     */
    public void markDeleted(String inbox_id) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getDatabase();

        ContentValues values = new ContentValues();
        // Only msg_status is set in the values passed to InboxModel.updateInboxdata, and the
        // returned count is only logged.
        values.put("msg_status", 9);

        int db_status = InboxModel.updateInboxdata(db, values, inbox_id);
        Log.d("updateDelete", "" + db_status);
    }
}
