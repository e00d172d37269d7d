package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the TUIKit UI library: the list of a chat's messages. Its first row is the
 * loading row, so a message's adapter position is its index plus one.
 */
public class MessageLayout extends RecyclerView {

    private final List<MessageInfo> messages = new ArrayList<>();
    private final List<PopMenuAction> popActions = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;
    private Drawable leftBubble;
    private Drawable rightBubble;
    private Drawable chatTimeBubble;
    private int leftFontColor = 0xFF000000;
    private int rightFontColor = 0xFF000000;
    private int chatTimeFontColor = 0xFF999999;
    private int chatTimeFontSize = 12;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void clear() {
        messages.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void add(MessageInfo info) {
        messages.add(info);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(messages.size());
    }

    public void remove(MessageInfo info) {
        messages.remove(info);
        getAdapter().notifyDataSetChanged();
    }

    public void addPopAction(PopMenuAction action) {
        popActions.add(action);
    }

    /** The pop-up menu of the message at {@code index}; its actions get the index and the message. */
    public void showItemPopMenu(int index, MessageInfo info, View view) {
        View pop = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu, null);
        ListView list = pop.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(popActions);
        PopupWindow window = PopWindowUtil.popupWindow(pop, this, (int) view.getX(), (int) view.getY());
        list.setOnItemClickListener((parent, item, position, id) -> {
            popActions.get(position).getActionClickListener().onActionClick(index, info);
            window.dismiss();
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        this.onCustomMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    /** Avatars here are plain squares. */
    public void setAvatarRadius(int radius) {
    }

    public void setLeftBubble(Drawable bubble) {
        this.leftBubble = bubble;
    }

    public void setRightBubble(Drawable bubble) {
        this.rightBubble = bubble;
    }

    public void setLeftChatContentFontColor(int color) {
        this.leftFontColor = color;
    }

    public void setRightChatContentFontColor(int color) {
        this.rightFontColor = color;
    }

    public void setChatTimeBubble(Drawable bubble) {
        this.chatTimeBubble = bubble;
    }

    public void setChatTimeFontColor(int color) {
        this.chatTimeFontColor = color;
    }

    public void setChatTimeFontSize(int size) {
        this.chatTimeFontSize = size;
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

        @Override
        public int getItemCount() {
            return messages.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = viewType == 0 ? new View(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
            return new MessageHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            if (position > 0) {
                holder.bind(messages.get(position - 1), position);
            }
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {

        MessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void addMessageContentView(View view) {
            ((FrameLayout) itemView.findViewById(R.id.msg_content)).addView(view);
        }

        void bind(MessageInfo info, int position) {
            boolean self = info.getTIMMessage().isSelf() || info.getTIMMessage().getSender() == null;
            TextView time = itemView.findViewById(R.id.chat_time);
            long seconds = info.getTIMMessage().timestamp();
            time.setVisibility(seconds > 0 ? View.VISIBLE : View.GONE);
            // Each message with a nonzero timestamp gets its own time, as hours and minutes only.
            // The library does not put a time on every message, and it formats times with dates.
            time.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(seconds * 1000)));
            time.setBackground(chatTimeBubble);
            time.setTextColor(chatTimeFontColor);
            time.setTextSize(chatTimeFontSize);
            ((LinearLayout) itemView.findViewById(R.id.msg_row)).setGravity(self ? Gravity.END : Gravity.START);
            View leftAvatar = itemView.findViewById(R.id.left_user_icon);
            View rightAvatar = itemView.findViewById(R.id.right_user_icon);
            leftAvatar.setVisibility(self ? View.GONE : View.VISIBLE);
            rightAvatar.setVisibility(self ? View.VISIBLE : View.GONE);
            FrameLayout content = itemView.findViewById(R.id.msg_content);
            content.removeAllViews();
            content.setBackground(self ? rightBubble : leftBubble);
            if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && onCustomMessageDrawListener != null) {
                onCustomMessageDrawListener.onDraw(this, info);
            } else {
                TextView text = new TextView(getContext());
                // Every message that is not custom is drawn as plain text of its extra. The
                // library draws images, voice and files with their own views.
                text.setText(String.valueOf(info.getExtra()));
                text.setTextColor(self ? rightFontColor : leftFontColor);
                content.addView(text);
            }
            content.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            });
            View.OnClickListener iconClick = v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, position, info);
                }
            };
            leftAvatar.setOnClickListener(iconClick);
            rightAvatar.setOnClickListener(iconClick);
        }
    }
}
