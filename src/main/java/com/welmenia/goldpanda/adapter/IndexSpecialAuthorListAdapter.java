/*
 * Binds a list of authors into rows that show a name, a works count, an optional description, a
 * cover image and a subscribe toggle button, and sends a subscribe or unsubscribe request when
 * that button is tapped. getView reuses row views through a Holder kept in the view tag and
 * attaches a fresh click listener on each bind. The listener picks the request from the author's
 * current subscribed flag. A successful response flips that flag on the shared PandaAuthor object
 * and calls notifyDataSetChanged, so the next bind redraws the button label. The whole list can be
 * swapped through the notifyDataSetChanged overload.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaAuthor;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexSpecialAuthorListAdapter extends BaseAdapter {

    private final String TAG = "EmptyListAdapter";
    private Context context;
    /**
     * Held by reference, and getCount calls size on it, so it must not be null. The request
     * callbacks change its PandaAuthor elements in place.
     */
    private List<PandaAuthor> mItems;

    public IndexSpecialAuthorListAdapter(Context context, List<PandaAuthor> mItems) {
        LogUtil.d(TAG, "new EmptyListAdapter");
        this.context = context;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow an author when the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A null convertView means no recycled row is available, so the row is inflated and its
        // child views are looked up once and cached in a Holder stored as the tag. Recycled rows
        // get that Holder back from the tag.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_index_special_author, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.pic = (ImageView) convertView.findViewById(R.id.img_author);
            holder.suBtn = (TextView) convertView.findViewById(R.id.btn_sub);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final PandaAuthor author = mItems.get(position);
        holder.name.setText(String.valueOf(author.getAuthorName()));
        // The description is hidden when the info is null or empty. The else branch must make it
        // visible again because a recycled row may have hidden it.
        if (TextUtils.isEmpty(author.getAuthorInfo())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(String.valueOf(author.getAuthorInfo()));
        }
        holder.count.setText(String.valueOf(author.getWorksCount()));

        // When pictures are allowed, the loader fetches the subscriber background image into the
        // row. Otherwise any pending load for this recycled ImageView is cancelled and the image
        // cleared, so an earlier author's picture does not linger.
        if (NetworkUtil.showPic(context)) {
            ImageLoader.getInstance().displayImage(author.getSubscriberBgimg(), holder.pic, PandaBaseBuilder.displayImageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.pic);
            holder.pic.setImageDrawable(null);
        }

        // The label reflects the flag at bind time. After a request succeeds, the flag changes and
        // notifyDataSetChanged rebinds the row with the other label.
        if (author.isSubscribed()) {
            holder.suBtn.setText("已订阅");
        } else {
            holder.suBtn.setText("订阅");
        }
        // A new listener is set on every bind, so a recycled button always acts on the author now
        // shown in its row.
        holder.suBtn.setOnClickListener(new SubAuthorListener(author));
        return convertView;
    }

    /**
     * Holds one author and reads its subscribed flag at click time, not at bind time, to choose
     * between unsubscribe and addSubscriber.
     */
    private class SubAuthorListener implements View.OnClickListener {

        private PandaAuthor author;

        public SubAuthorListener(PandaAuthor author) {
            this.author = author;
        }

        @Override
        public void onClick(View v) {
            if (this.author.isSubscribed()) {
                unsubscribe(this.author);
            } else {
                addSubscriber(this.author);
            }
        }
    }


    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Without a logged-in account it only shows a login prompt toast and sends no request.
     * Otherwise it posts the method, the account token and the author id as subscriberId. The
     * callback parses the body into BaseResponseEntity and treats an rs of "ok", in any letter
     * case, as success.
     */
    private void unsubscribe(final PandaAuthor author) {
        final AccountInfo mAccount = AccountUtil.getLoginedAccount(context);
        if (mAccount == null) {
            showToast("请先登录");
        } else {
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "unsubscribe");
            params.addBodyParameter("token", mAccount.getToken());
            params.addBodyParameter("subscriberId", String.valueOf(author.getAuthorId()));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An unparseable body and a null result both end in the generic failure toast.
                    // A non-ok result shows the server's message when there is one, and otherwise
                    // the same generic toast.
                    BaseResponseEntity re = null;
                    try {
                        re = JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("取消订阅失败");
                        return;
                    }
                    if (re == null) {
                        showToast("取消订阅失败");
                        return;
                    }
                    if ("ok".equalsIgnoreCase(re.getRs())) {
                        showToast("取消订阅成功");
                        // Clearing the flag on the same PandaAuthor held in mItems and then
                        // refreshing makes the row redraw with the subscribe label.
                        author.setSubscribed(false);
                        notifyDataSetChanged();
                    } else {
                        if (TextUtils.isEmpty(re.getRsMgs())) {
                            showToast("取消订阅失败");
                        } else {
                            showToast(String.valueOf(re.getRsMgs()));
                        }
                    }
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("取消订阅失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }
            });

        }
    }

    /**
     * Follows the same steps as unsubscribe but sends the method addsubscriber. On success it sets
     * the flag to true, and its failure paths show the subscribe-failure toasts.
     */
    private void addSubscriber(final PandaAuthor author) {
        final AccountInfo mAccount = AccountUtil.getLoginedAccount(context);
        if (mAccount == null) {
            showToast("请先登录");
        } else {
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "addsubscriber");
            params.addBodyParameter("token", mAccount.getToken());
            params.addBodyParameter("subscriberId", String.valueOf(author.getAuthorId()));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity re = null;
                    try {
                        re = JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("订阅失败");
                        return;
                    }
                    if (re == null) {
                        showToast("订阅失败");
                        return;
                    }
                    if ("ok".equalsIgnoreCase(re.getRs())) {
                        showToast("订阅成功");
                        author.setSubscribed(true);
                        notifyDataSetChanged();
                    } else {
                        if (TextUtils.isEmpty(re.getRsMgs())) {
                            showToast("订阅失败");
                        } else {
                            showToast(String.valueOf(re.getRsMgs()));
                        }
                    }
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("订阅失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }
            });

        }
    }

    /**
     * Replaces the backing list reference and then refreshes through the base
     * notifyDataSetChanged. The new list must not be null, since getCount calls size on it.
     */
    public void notifyDataSetChanged(List<PandaAuthor> mItems) {
        this.mItems = mItems;
        super.notifyDataSetChanged();
    }

    /**
     * Per-row cache of child views, so rebinding a recycled row needs no further findViewById
     * calls.
     */
    private static class Holder {
        TextView name;
        TextView count;
        TextView desc;
        ImageView pic;
        TextView suBtn;
    }
}
