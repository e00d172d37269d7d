/*
 * Holds the room's members in memory and shows each as a 32 dp avatar image. addItem puts a new
 * member at the front and removeItem drops one by user id; both refresh the whole list. A member
 * with no user id or with the anchor's id (pusherId) is never added, and an id already present is
 * refused, so each id appears once.
 */
package com.aldeto.artmall.mlvb.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldeto.artmall.R;
import com.aldeto.artmall.mlvb.common.msg.TCSimpleUserInfo;
import com.aldeto.artmall.mlvb.common.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of a room's viewers, newest first; the anchor and a viewer already listed are refused.
 */
public class TCUserAvatarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final String pusherId;
    private final List<TCSimpleUserInfo> users = new ArrayList<>();

    public TCUserAvatarListAdapter(Context context, String pusherId) {
        this.context = context;
        this.pusherId = pusherId;
    }

    /** False when the user is the anchor or already listed. */
    public boolean addItem(TCSimpleUserInfo userInfo) {
        // Refusing a null id here also means no stored id is null, so the equals calls in the
        // loops below never run on a null.
        if (userInfo.userid == null || userInfo.userid.equals(pusherId)) {
            return false;
        }
        for (TCSimpleUserInfo user : users) {
            if (user.userid.equals(userInfo.userid)) {
                return false;
            }
        }
        users.add(0, userInfo);
        notifyDataSetChanged();
        return true;
    }

    public void removeItem(String userId) {
        for (TCSimpleUserInfo user : users) {
            if (user.userid.equals(userId)) {
                // Returning right after the removal stops the for-each over the changed list;
                // since ids are unique, the first match is the only one.
                users.remove(user);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView avatar = new ImageView(context);
        // 32 dp in pixels; for example, 96 px at density 3.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A missing or failed avatar falls back to the face drawable.
        TCUtils.showPicWithUrl(context, (ImageView) holder.itemView, users.get(position).headpic, R.drawable.face);
    }
}
