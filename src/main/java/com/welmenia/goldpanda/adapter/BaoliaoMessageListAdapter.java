/*
 * Backs a ListView of PandaMessage chat rows and picks one of eleven layouts from each message's
 * type code. When no recycled view is given, getView inflates the layout and caches its child
 * views in a ViewHolder. Otherwise it rebinds the time, user name, avatar and, for the two text
 * types, the content into the holder stored on the recycled view. The welcome row's top image
 * height is measured once from its width and kept in a static field shared by every instance, so
 * later welcome rows reuse it without waiting for layout. Avatars load through the Volley
 * ImageLoader from RequestManager, and each in-flight request is stored on its avatar view so a
 * recycled row can cancel it.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.common.PandaMessage;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BaoliaoMessageListAdapter extends BaseAdapter {

    private final String TAG = "SystemMessageListAdapter";
    private Context context;
    private List<PandaMessage> mItems;

    private static final int TYPE_SYSTEM = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_AUDIO = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_LOCATION = 5;
    private static final int TYPE_TEXT_SYS = 6;
    private static final int TYPE_IMAGE_SYS = 7;
    private static final int TYPE_AUDIO_SYS = 8;
    private static final int TYPE_VIDEO_SYS = 9;
    private static final int TYPE_LOCATION_SYS = 10;

    private static final int TYPE_COUNT = 11;

    /**
     * The list is kept by reference, so later changes to it show up once the adapter is notified.
     */
    public BaoliaoMessageListAdapter(Context context, List<PandaMessage> mItems) {
        LogUtil.d(TAG, "new SystemMessageListAdapter");
        this.context = context;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        // An empty list yields zero rows, and getView is then never called.
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when items are inserted or removed; this fits
        // BaseAdapter's default of hasStableIds returning false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PandaMessage item = mItems.get(position);

        // The type comes from the item itself, and ListView hands back as convertView only a row
        // built earlier for the same type, so the inflate switch and the recycle branch agree on
        // the layout.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // A null convertView means no recycled row of this type is available, so the layout is
        // inflated and its child views are looked up once into a ViewHolder.
        if (convertView == null) {
            switch (type) {
                case TYPE_SYSTEM:
                    // The welcome layout has no avatar or content view, so those holder fields
                    // stay null and the avatar null check below skips them.
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_sys_welcome, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);

                    holder.topPic = (ViewGroup) convertView.findViewById(R.id.blt_msg_top_img);
                    // This instance field is read by the pre-draw listener, so it refers to
                    // whichever welcome row was inflated most recently.
                    topPicLayout = holder.topPic;
                    // Zero means no adapter instance has measured the height yet. The width is
                    // known only after layout, so the height is set from a pre-draw callback.
                    if (topImgHeight == 0) {
                        final ViewGroup topPicView = topPicLayout;
                        ViewTreeObserver vto = topPicLayout.getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // keep the top image at a 428:264 aspect ratio
                                int width = topPicLayout.getMeasuredWidth();
                                ViewGroup.LayoutParams lp = topPicLayout.getLayoutParams();
                                // Integer math truncates: a measured width of 1080 gives 1080 *
                                // 264 / 428 = 666, and a width of 428 gives exactly 264.
                                topImgHeight = width * 264 / 428;
                                lp.height = topImgHeight;
                                // Removing the listener makes the measurement run once per
                                // registration, and returning true lets the current frame draw.
                                topPicView.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        });
                    } else {
                        // Once the static height is known, each new welcome row gets it at
                        // inflation, before its first layout pass.
                        ViewGroup.LayoutParams lp = topPicLayout.getLayoutParams();
                        lp.height = topImgHeight;
                    }
                    // The holder rides on the view as its tag, so the recycle branch can fetch it
                    // without calling findViewById again.
                    convertView.setTag(holder);
                    break;
                case TYPE_TEXT:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_text, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_system_msg_content);
                    // Content is set here at inflation. The recycle branch sets it again for both
                    // text types, because a reused row still shows the previous message.
                    holder.content.setText(String.valueOf(item.getContent()));
                    convertView.setTag(holder);
                    break;
                case TYPE_IMAGE:
                    // The image, audio, video and location rows and their system variants bind
                    // only the time, user name and avatar; nothing else from the message goes into
                    // them.
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_image, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
                case TYPE_AUDIO:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_audio, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
                case TYPE_VIDEO:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_video, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
                case TYPE_LOCATION:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_location, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
                case TYPE_TEXT_SYS:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_sys_txt, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_system_msg_content);
                    holder.content.setText(String.valueOf(item.getContent()));
                    convertView.setTag(holder);
                    break;
                case TYPE_IMAGE_SYS:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_sys_image, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
                case TYPE_AUDIO_SYS:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_sys_audio, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
                case TYPE_VIDEO_SYS:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_sys_video, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
                case TYPE_LOCATION_SYS:
                    convertView  = View.inflate(context, R.layout.item_baoliao_msg_sys_location, null);
                    holder = new ViewHolder();
                    holder.time =  (TextView) convertView.findViewById(R.id.tv_system_msg_time);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_system_msg_user);
                    holder.avatar = (CircleImageView) convertView.findViewById(R.id.system_msg_avatar);
                    convertView.setTag(holder);
                    break;
            }

            // Binding common to every type runs after the switch, once the holder has been built.
            holder.time.setText(String.valueOf(item.getTime()));
            // An empty user leaves the name already in the view untouched. Recycled rows are
            // rebound below, where an empty user clears the name.
            if (!TextUtils.isEmpty(item.getUser())) {
                holder.userName.setText(String.valueOf(item.getUser()));
            }
            // Only the welcome row has no avatar view, so this check is what keeps loadAvatar away
            // from it.
            if (holder.avatar != null) {
                loadAvatar(item.getAvatar(), holder.avatar);
            }
        } else {
            // Since ListView recycles by view type, the holder set at inflation has fields that
            // match this type's layout.
            holder = (ViewHolder) convertView.getTag();
            holder.time.setText(String.valueOf(item.getTime()));
            if (!TextUtils.isEmpty(item.getUser())) {
                holder.userName.setText(String.valueOf(item.getUser()));
            } else {
                // Clearing is needed on reuse, or an item with no user would show the name from
                // the message the row last displayed.
                holder.userName.setText("");
            }
            if (holder.avatar != null) {
                loadAvatar(item.getAvatar(), holder.avatar);
            }
            // Only the text types have a content view, so only they rebind content. A recycled
            // welcome row keeps the top image height already in its layout params.
            switch (type) {
                case TYPE_TEXT:
                case TYPE_TEXT_SYS:
                    holder.content.setText(String.valueOf(item.getContent()));
            }
        }
        return convertView;
    }

    /**
     * Swaps in the new list by reference and then refreshes, so callers may pass a different list
     * from the one given to the constructor.
     */
    public void notifyDataSetChanged(List<PandaMessage> items) {
        this.mItems = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to the welcome layout type.
        PandaMessage item = mItems.get(position);
        return item != null ? item.getType() : TYPE_SYSTEM;
    }

    /**
     * Static, so one measured height is shared by every adapter instance and outlives any single
     * one; zero marks it as not yet measured.
     */
    private static int topImgHeight = 0;
    private ViewGroup topPicLayout;

    private void loadAvatar(String avatarUrl, CircleImageView mAvatar) {
        // Avatar requests are only made for a non-empty path. Otherwise the view shows the
        // default avatar.
        Object pending = mAvatar.getTag(R.id.system_msg_avatar);
        // A recycled avatar view may still have a request running for its previous message.
        // Cancelling it keeps that response from overwriting the new avatar.
        if (pending instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) pending).cancelRequest();
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The avatar value from the message is a path appended to a fixed server base.
            String url = "http://media-api.example:2115/" + avatarUrl;
            try {
                // Volley's listener shows the default avatar while the image loads and again if
                // the request fails.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(mAvatar, R.drawable.dft_avatar, R.drawable.dft_avatar);
                // The returned ImageContainer is stored under the system_msg_avatar id key, which
                // is the tag the cancel step above checks on the next bind.
                mAvatar.setTag(R.id.system_msg_avatar, RequestManager.getImageLoader().get(url, listener));
            } catch (Exception e) {
                LogUtil.e("Volley", "用户头像加载失败!");
                mAvatar.setImageResource(R.drawable.dft_avatar);
                e.printStackTrace();
            }
        } else {
            mAvatar.setImageResource(R.drawable.dft_avatar);
        }
    }

    /**
     * Caches the child views of one row. Fields a layout lacks stay null, and topPic is set only
     * for the welcome layout.
     */
    private static class ViewHolder {
        TextView time;
        TextView userName;
        CircleImageView avatar;
        TextView content;
        ViewGroup topPic;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
}
