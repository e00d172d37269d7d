/*
 * Shows the chat conversation list screen: onCreateView inflates the layout, then initView sets up
 * the list, the title bar and the official-announcement entry, in that order. The list gets its
 * adapter at once and its data provider later, when ConversationManagerKit finishes loading. A tap
 * opens ChatActivity for that conversation. A long press opens a popup built from the shared pin
 * and delete actions. The fragment is registered as an unread watcher while it lives, so changes
 * in the announcement count toggle the badge, and it is removed again in onDestroy.
 */
package com.aldeto.artmall.tim;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.aldeto.artmall.MainActivity;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.qiyu.DemoCache;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 类描述：新建一个会话列表Fragment，所有关于会话的内容都在这进行设置。
 */
public class ConversationFragment extends BaseFragment implements ConversationManagerKit.MessageUnreadWatcher {
    /**
     * Root of the inflated layout. Every view lookup, the popup anchor and the popup auto-dismiss
     * timer go through it, so it must be set before initView runs.
     */
    private View mBaseView;
    private ConversationListLayout mConversationListLayout;
    private TitleBarLayout mTitleBarLayout;
    /**
     * Rebuilt on each long press, together with the window and adapter below, so they always
     * describe the most recent popup.
     */
    private ListView mConversationPopList;
    private PopupWindow mConversationPopWindow;
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Filled by initPopMenuAction. The position of a popup row is used directly as an index here,
     * and the popup adapter shows this same list, so the order of rows and actions always matches.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private RelativeLayout mTopGroup;
    private RelativeLayout mTopLeftGroup;
    /**
     * Badge on the announcement entry; the code here only changes its visibility, never its text.
     */
    private UnreadCountTextView unreadCountTextView;

    /**
     * 生命周期方法，初始化一个会话列表View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //使用布局加载器加载会话列表的布局
        mBaseView = inflater.inflate(R.layout.conversation_fragment, container, false);

        //初始化基础View
        initView();

        return mBaseView;
    }

    /**
     * 初始化会话列表界面
     */
    private void initView() {
        // Each findViewById below comes before the init method that uses its field; swapping a
        // pair would leave that method working on a null view.
        Timber.d("初始化会话列表界面");
        // 从布局文件中获取会话列表组件
        mConversationListLayout = mBaseView.findViewById(R.id.conversation_list);
        //获取会话列表的Group，这里可以添加ding的发送
        mTopGroup = mBaseView.findViewById(R.id.conversation_top_group);
        //初始化会话列表的界面
        listInitDefault();
        //获取标题布局组件
        mTitleBarLayout = mBaseView.findViewById(R.id.conversation_title);
        //初始化标题布局组件
        titleInitDefault();
        //获取会话列表的Group，这里可以添加官方通知等的发送
        mTopLeftGroup = mBaseView.findViewById(R.id.conversation_top_left_group);
        //初始化左侧Group
        topLeftGroupInit();

        // Registering lets this fragment receive unread-count callbacks; onDestroy removes it
        // again.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
    }

    /**
     * Runs on every tap of the title bar's right icon, just before the service screen opens. It
     * builds a new UICustomization with a centred title and both avatars and stores it in
     * DemoCache.ysfOptions, replacing the one stored before.
     */
    private void changeCustomerService() {

        UICustomization customization = new UICustomization();
        customization.titleCenter = true;

        //设置用户头像，需要保证参数avatar是可用的URI类型；若设置默认头像，需要保证resource有对应的id资源
        SharedPreferences useInfoSharedPreferences = MainApplication.getContext().getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        // Missing keys fall back to an empty string, and the avatar value is assigned to
        // rightAvatar as it stands.
        String avatar=useInfoSharedPreferences.getString("useravatar","");
        String name=useInfoSharedPreferences.getString("nickname","");
        customization.rightAvatar= avatar;
        // The agent side shows the bundled service icon, passed as a resource URI string built by
        // getUriFromDrawableRes.
        customization.leftAvatar= getUriFromDrawableRes(MainApplication.getContext(), R.drawable.ic_custom_service_avatar).toString();

        DemoCache.ysfOptions.uiCustomization = customization;
    }

    /**
     * Builds a URI with the android.resource scheme from a resource id by looking up its package,
     * type and entry names. For R.drawable.ic_custom_service_avatar the path reads
     * package/drawable/ic_custom_service_avatar. An id that cannot be resolved makes Resources
     * throw NotFoundException.
     */
    public  Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + '/' +
                resources.getResourceTypeName(id) + '/' +
                resources.getResourceEntryName(id);
        return Uri.parse(path);
    }

    /**
     * 初始化左侧的Layout，左侧的Layout在会话列表的上方，用于显示官方通知等
     */
    private void topLeftGroupInit() {
        Timber.d("官方公告按钮部分的初始化");
        //获取未读数的TextView
        unreadCountTextView = mTopLeftGroup.findViewById(R.id.conversation_unread);
        // The announcement feed is a one-to-one conversation whose peer is the fixed id "官方公告".
        // Any nonzero unread count shows the badge and zero hides it; later counts arrive through
        // updateOfficialAnnouncementUnread.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "官方公告");
        //判断是否有未读的信息
        if (conversation.getUnreadMessageNum() != 0) {
            unreadCountTextView.setVisibility(View.VISIBLE);
        } else {
            unreadCountTextView.setVisibility(View.GONE);
        }
        mTopLeftGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("跳转到H5的系统消息界面");
                //显示系统消息
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("urlSuffix", TimConstants.MESSAGE_NOTICE);
                startActivity(intent);

                Timber.d("官方消息的未读数清零");
                // The conversation is fetched again here instead of reusing the outer variable.
                // The read report runs after the page starts and its result is only logged, so the
                // badge changes only when the watcher reports a new count.
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "官方公告");
                conversation.setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Timber.e("setReadMessage failed, code: " + code + "|desc: " + desc);

                    }

                    @Override
                    public void onSuccess() {
                        Timber.d("setReadMessage success");
                    }
                });
            }
        });
    }

    /**
     * 初始化会话列表界面的标题部分
     */
    private void titleInitDefault() {
        Timber.d("初始化消息列表界面的Title");
        //上方的界面设置显示标题
        mTitleBarLayout.setTitle(getResources().getString(R.string.tab_conversation_tab_text), ITitleBarLayout.POSITION.MIDDLE);
        //设置显示右侧的Icon
        mTitleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
        //设置Icon的图片
        mTitleBarLayout.setRightIcon(R.drawable.ic_custom_service_avatar);
        //添加监听器
        mTitleBarLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化客户信息
                ConsultSource source = new ConsultSource("conversationList", "消息列表", "custom information string");
                //改变客服的信息
                changeCustomerService();
                // Started from the application context, with a fixed title and a source tagged
                // conversationList.
                Unicorn.openServiceActivity(MainApplication.getContext(),"小艺客服", source);
            }
        });

        //设置显示左侧
        mTitleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        //设置Icon的图片
        mTitleBarLayout.setLeftIcon(R.drawable.ic_back2);
        // The left arrow hands off to the host activity's back handling, so it behaves like the
        // system back key.
        mTitleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回键的跳转
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 初始化会话列表界面
     */
    private void listInitDefault() {
        Timber.d("初始化消息列表界面的会话列表");
        //获取会话提供者，里面有获取会话信息列表的方法
        final IConversationAdapter adapter = new ConversationListAdapter();
        //添加适配器
        mConversationListLayout.setAdapter(adapter);
        //加载会话信息
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                //添加数据提供者
                adapter.setDataProvider((IConversationProvider) data);
            }

            @Override
            public void onError(String module, int code, String desc) {
                // On failure only a toast is shown. No provider is attached, so nothing is listed.
                Toast.makeText(MainApplication.getContext(), "加载消息失败", Toast.LENGTH_LONG).show();
            }
        });
        //设置Item的头像圆角
        mConversationListLayout.setItemAvatarRadius(100);
        //设置会话列表的背景颜色
        mConversationListLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
        //设置单击一个Item的点击事件
        mConversationListLayout.setOnItemClickListener((view, position, messageInfo) -> {
            //打开会话界面
            startChatActivity(messageInfo);
        });
        //设置长按Item的事件
        mConversationListLayout.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                // The row view is passed on so the popup can be placed next to it.
                startPopShow(view, position, messageInfo);
            }
        });
        // The actions are created at the end of list setup, so they exist before any long press
        // can reach showItemPopMenu.
        initPopMenuAction();
    }

    /**
     * 启动会话界面
     * @param conversationInfo
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        // Logs the whole ConversationInfo serialised as JSON.
        Timber.d("打开了会话"+new Gson().toJson(conversationInfo));
        ChatInfo chatInfo = new ChatInfo();
        //判断是否是群聊
        if(conversationInfo.isGroup()) {
            // Group conversations open as group chats; everything else is treated as one-to-one.
            chatInfo.setType(TIMConversationType.Group);
        } else {
            //单聊
            chatInfo.setType(TIMConversationType.C2C);
        }
        //设置标识
        chatInfo.setId(conversationInfo.getId());
        //设置聊天的名称
        chatInfo.setChatName(conversationInfo.getTitle());

        //开启聊天界面，Fragment启动用FLAG_ACTIVITY_NEW_TASK
        Intent intent = new Intent(MainApplication.getInstance(), ChatActivity.class);
        intent.putExtra(TimConstants.CHAT_INFO, chatInfo);
        // The activity is started from the application context, which is not an Activity, so
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }

    /**
     * 打开pop弹窗
     * @param view
     * @param position
     * @param conversationInfo
     */
    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        // x is the row's left edge within its parent.
        float x = view.getX();
        //计算y的坐标
        float y = view.getY() + view.getHeight() / 2 + mTopGroup.getHeight();
        //显示pop弹窗
        showItemPopMenu(position, conversationInfo, x, y);
    }

    /**
     * 根据返回的x、y的坐标，展示pop弹框
     * @param position
     * @param conversationInfo
     * @param x
     * @param y
     */
    private void showItemPopMenu(final int position, final ConversationInfo conversationInfo, float x, float y) {
        //如果没有设置PopAction，直接返回
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            // With no actions, no popup is shown at all.
            return;
        }
        //加载一个气泡弹窗的布局
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; PopWindowUtil hosts the view.
        final View pop = inflater.inflate(R.layout.pop_menu_layout, null);
        //初始化弹窗的ListView
        mConversationPopList = pop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                //获取触发的Action
                PopMenuAction action = mConversationPopActions.get(menuPosition);
                //如果不为空
                if (action.getActionClickListener() != null) {
                    //获取Action的事件
                    action.getActionClickListener().onActionClick(position, conversationInfo);
                }
                //关闭弹窗
                mConversationPopWindow.dismiss();
            }
        });
        //遍历所有的Action
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            //获取指定位置的Action
            final PopMenuAction action = mConversationPopActions.get(i);
            //获取会话信息
            if (conversationInfo.isTop()) {
                // The pin label is switched to match this conversation: a pinned one shows
                // quit_chat_top and an unpinned one shows chat_top. The change is made on the
                // shared action objects, so it stays until the next long press rewrites it. The
                // same listener runs under either label.
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                //获取会话信息中，判断会话操作
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        //创建Pop窗口的适配器
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        //关联弹窗,主要是展示PopWindow
        mConversationPopWindow = PopWindowUtil.popupWindow(pop, mBaseView, (int) x, (int) y);
        // The timer captures this local, so after 10 seconds it closes only this popup, even if a
        // later long press has replaced mConversationPopWindow.
        final PopupWindow popWindow = mConversationPopWindow;
        //10秒后自动消失
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);

    }

    /**
     * 初始化弹窗的Action
     */
    private void initPopMenuAction() {
        // Builds the menu as pin, then delete; this order becomes the row order in the popup.
        List<PopMenuAction> popActions = new ArrayList<>();
        PopMenuAction pinAction = new PopMenuAction();
        pinAction.setActionName(getResources().getString(R.string.chat_top));
        pinAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                //置顶聊天
                ConversationManagerKit.getInstance().setConversationTop(position, (ConversationInfo) data);
            }
        });
        popActions.add(pinAction);

        PopMenuAction deleteAction = new PopMenuAction();
        deleteAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                //删除会话
                ConversationManagerKit.getInstance().deleteConversation(position, (ConversationInfo) data);
            }
        });
        deleteAction.setActionName(getResources().getString(R.string.chat_delete));
        popActions.add(deleteAction);
        // Clearing before adding stops repeated calls from duplicating entries while the same list
        // object is kept.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(popActions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops unread callbacks once the fragment is destroyed.
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
    }

    @Override
    public void updateOfficialAnnouncementUnread(int count) {
        Timber.d("更新了官方公告的未读数："+count);
        // Same rule as at setup: any nonzero count shows the badge and zero hides it.
        if (count != 0) {
            unreadCountTextView.setVisibility(View.VISIBLE);
        } else {
            unreadCountTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUnread(int count) {

    }
}
