/*
 * Builds a share panel for a live stream by inflating a poster layout into itself and filling it
 * from the given ShareLiveInfoDto and the current user's stored profile. It also draws a QR code
 * of the share URL. All setup runs in init, which every constructor calls after storing the
 * context and DTO, so the DTO and its store info must be non-null when the view is built. Clicks
 * go through onClick to one of three actions: send the share URL with a cover thumbnail through
 * WxShareUtils, either to a chat or to the timeline, or save a snapshot of the poster area to the
 * gallery.
 */
package com.aldeto.artmall.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.dto.ShareLiveInfoDto;
import com.aldeto.artmall.util.CompressImageUtils;
import com.aldeto.artmall.util.QRCodeUtils;
import com.aldeto.artmall.util.SaveImageUtils;
import com.aldeto.artmall.util.WxShareUtils;

public class ShareLiveLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Application ID passed to every WxShareUtils call in this class.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Read in init to fill the poster, and read again on each share click for the share URL.
     */
    private ShareLiveInfoDto shareInfo;
    private ImageView ivQRCode;
    private TextView tvLiveViewer, tvPusherNickName, tvPusherFollowerNum, tvUserNickname;
    private CircleImageView ivPusherAvert, ivUserAvert;
    private RoundImageView ivShareImageCover;
    private RelativeLayout btnWxShare, btnFriendShare, btnSaveImage, btnCopyUrl;
    private View sharePosterArea;
    private Context mContext;
    private View mView;

    /**
     * The user fields are overwritten from SharedPreferences in init; mLiveCover keeps the
     * absolute cover URL so both share methods can load it again as a bitmap.
     */
    private String mUserId = "",mNickName = "",mUserAvatar = "",mPusherAvatar,mLiveCover ="";

    /**
     * Each constructor must assign mContext and shareInfo before calling init, because init reads
     * both at once.
     */
    public ShareLiveLayout(Context context, ShareLiveInfoDto shareLiveInfoDto) {
        super(context);
        mContext = context;
        shareInfo = shareLiveInfoDto;
        init();
    }

    public ShareLiveLayout(Context context, ShareLiveInfoDto shareLiveInfoDto, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        shareInfo = shareLiveInfoDto;
        init();
    }

    public ShareLiveLayout(Context context, ShareLiveInfoDto shareLiveInfoDto, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        shareInfo = shareLiveInfoDto;
        init();
    }

    public ShareLiveLayout(Context context, ShareLiveInfoDto shareLiveInfoDto, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        shareInfo = shareLiveInfoDto;
        init();
    }

    /**
     * Inflating with attachToRoot true adds the layout as children of this view and returns this
     * view, so mView is this layout and the lookups below search the new children.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = layoutInflater.inflate(R.layout.layout_live_share, this,true);

        ivShareImageCover = (RoundImageView) mView.findViewById(R.id.iv_share_image_big);
        tvLiveViewer = (TextView) mView.findViewById(R.id.tv_share_live_viewer);
        ivPusherAvert = (CircleImageView) mView.findViewById(R.id.iv_share_pusher_avert);
        tvPusherNickName = (TextView) mView.findViewById(R.id.tv_share_pusher_nickname);
        tvPusherFollowerNum = (TextView) mView.findViewById(R.id.tv_share_pusher_follower_num);
        ivQRCode = (ImageView) mView.findViewById(R.id.iv_share_QR_code);
        tvUserNickname = (TextView) mView.findViewById(R.id.iv_share_user_nickname);
        ivUserAvert = (CircleImageView) mView.findViewById(R.id.iv_share_user_avert);
        btnWxShare = (RelativeLayout) mView.findViewById(R.id.btn_wx_share);
        btnFriendShare = (RelativeLayout) mView.findViewById(R.id.btn_friend_share);
        btnSaveImage = (RelativeLayout) mView.findViewById(R.id.btn_save_image);
        btnCopyUrl = (RelativeLayout) mView.findViewById(R.id.btn_copy_url);
        sharePosterArea = mView.findViewById(R.id.layout_share_poster);

        // Missing keys default to "", so a user with no stored profile gets an empty nickname and
        // an avatar path made only of the host prefix.
        SharedPreferences sp = mContext.getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        mUserId = sp.getString("userid", "");//用户ID
        mNickName = sp.getString("nickname", "");//用户昵称
        mUserAvatar = sp.getString("useravatar", "");//用户头像放置的路径

        tvUserNickname.setText(mNickName+"推荐给你");
        // A path not starting with "http" is treated as relative and gets a fixed host prefix. For
        // example, "a/b.png" becomes prefix + "a/b.png", while any "http" or "https" URL stays
        // unchanged.
        if (!mUserAvatar.startsWith("http")){
            mUserAvatar = "http://res.cdn.example/" + mUserAvatar;
        }
        Glide.with(mContext)
                .load(mUserAvatar)
                .into(ivUserAvert);
        // The count is joined to a fixed text label by string concatenation, so whatever
        // getFansNum returns is shown as is.
        tvPusherFollowerNum.setText(shareInfo.getStoreInfo().getFansNum() + "粉丝");
        tvLiveViewer.setText(shareInfo.getmCurrentAudienceCount() + "观看");
        tvPusherNickName.setText(shareInfo.getStoreInfo().getName());
        // The store logo uses the same relative-path rule as the user avatar.
        mPusherAvatar = shareInfo.getStoreInfo().getLogoUrl();
        if (!mPusherAvatar.startsWith("http")){
            mPusherAvatar = "http://res.cdn.example/" + mPusherAvatar;
        }
        Glide.with(mContext)
                .load(mPusherAvatar)
                .into(ivPusherAvert);
        // The cover goes through the same prefixing, and its result stays in the field for the
        // later bitmap loads in the share methods.
        mLiveCover = shareInfo.getStoreInfo().getPosterPhoto();
        if (!mLiveCover.startsWith("http")){
            mLiveCover = "http://res.cdn.example/" + mLiveCover;
        }
        Glide.with(mContext)
                .load(mLiveCover)
                .into(ivShareImageCover);

        // The QR code encodes the share URL and is requested at 55 by 55 from QRCodeUtils.
        Bitmap qrBitmap = QRCodeUtils.createQRCodeBitmap(shareInfo.getShareURL(), 55, 55);
        ivQRCode.setImageBitmap(qrBitmap);

        // The listed buttons all go to the same onClick, which chooses the action by view id.
        btnWxShare.setOnClickListener(this::onClick);
        btnFriendShare.setOnClickListener(this::onClick);
        btnSaveImage.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.btn_wx_share: {
                shareToWeChat();
                break;
            }
            case R.id.btn_friend_share: {
                shareToWeChatTimeLine();
                break;
            }
            case R.id.btn_save_image: {
                saveSharePoster();
                break;
            }
        }
    }
    /**
     * Loads the cover as a bitmap through Glide bound to the application context, then shares
     * asynchronously from the callback rather than on the click itself.
     */
    private void shareToWeChat(){
        Glide.with(MainApplication.getContext())
                .asBitmap()
                .load(mLiveCover)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap is passed through CompressImageUtils.compressImage with the
                        // argument 32 before being used as the share thumbnail.
                        bitmap = CompressImageUtils.compressImage(bitmap, 32);
                        WxShareUtils.shareWeb(mContext, WX_APP_ID, shareInfo.getShareURL(), "这个直播太有意思了，快来一起看吧！", "进入直播间的人都太识货了！", bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // If loading fails, the share still goes out with a null thumbnail, so a
                        // broken cover URL does not block sharing.
                        WxShareUtils.shareWeb(mContext, WX_APP_ID, shareInfo.getShareURL(), "这个直播太有意思了，快来一起看吧！", "进入直播间的人都太识货了！", null);

                    }
                });
    }
    /**
     * Same flow as shareToWeChat, including the fallback without a thumbnail on failure, but it
     * calls shareWebToTimeLine.
     */
    private void shareToWeChatTimeLine(){
        Glide.with(MainApplication.getContext())
                .asBitmap()
                .load(mLiveCover)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        bitmap = CompressImageUtils.compressImage(bitmap, 32);
                        WxShareUtils.shareWebToTimeLine(mContext, WX_APP_ID, shareInfo.getShareURL(), "这个直播太有意思了，快来一起看吧！", "进入直播间的人都太识货了！", bitmap);
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        WxShareUtils.shareWebToTimeLine(mContext, WX_APP_ID, shareInfo.getShareURL(), "这个直播太有意思了，快来一起看吧！", "进入直播间的人都太识货了！", null);
                    }
                });
    }

    private void saveSharePoster() {
        // Turning on the drawing cache lets getDrawingCache return a bitmap of the poster area as
        // it is currently rendered.
        sharePosterArea.setDrawingCacheEnabled(true);
        Bitmap bitmap = sharePosterArea.getDrawingCache();
        SaveImageUtils.saveImageToGallery(mContext, bitmap);//保存图片
        // The toast is shown right after saveImageToGallery returns, without checking its outcome.
        Toast.makeText(mContext, "保存成功，请到相册查看", Toast.LENGTH_SHORT).show();
    }
}
