/*
 * Shows an album's items as a paged list and reports the visit to the server. The album arrives as
 * a serializable intent extra; initView reads it, sets the title and share target, and calls
 * reportIn. The scan id that reportIn returns is kept in mScanId and sent again by reportOut from
 * onDestroy. loadData fetches each page of the album's column, and item taps are posted to
 * EventBus as MediaItemClickEvent for a subscriber to handle.
 */
package com.welmenia.goldpanda.basemedia.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseListActivity;
import com.welmenia.goldpanda.basemedia.adapter.MediaListAdapter;
import com.welmenia.goldpanda.bean.AlbumMediaItem;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.view.sharedialog.ShareDialog;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AlbumDetailActivity extends BaseListActivity<BaseMediaItem> {
    public static final String ALBUM_MEDIA_ITEM = "album_media_item";
    /**
     * Optional extra that chooses the list layout; initView falls back to "left_img" when it is
     * missing or empty.
     */
    public static final String ALBUM_LIST_SHOW_TYPE = "album_list_show_type";

    private AlbumMediaItem mAlbumItem;
    private String mListShowType;
    /**
     * Starts empty and is filled only when reportIn succeeds, so a reportOn or reportOut sent
     * before that carries an empty id.
     */
    private String mScanId = "";


    protected ShareDialog mShareDialog;

    @Override
    public RecyclerView.Adapter genAdapter(List<BaseMediaItem> datas) {
        MediaListAdapter adapter = new MediaListAdapter(this, datas);
        adapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<BaseMediaItem>() {
            @Override
            public void onItemClick(BaseMediaItem item, View v, int position) {
                // 通过事件，将点击事件发送给Activity，然后执行
                EventBus.getDefault().post(new MediaItemClickEvent(item));
            }
        });
        return adapter;
    }

    @Override
    public void initView() {
        initToolBar();

        //跟进TOOLBAR的 右侧按钮事件
        //TOOlBAR 分享按钮
        mShareDialog = new ShareDialog(this, R.style.Custom_share_Dialog);
        setToolbarMoreClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.showShare();;
            }
        });

        // ALBUM_MEDIA_ITEM must be present, because the following lines dereference mAlbumItem for
        // the title and post id.
        mAlbumItem = (AlbumMediaItem) getIntent().getSerializableExtra(ALBUM_MEDIA_ITEM);
        mListShowType = getIntent().getStringExtra(ALBUM_LIST_SHOW_TYPE);
        if (TextUtils.isEmpty(mListShowType))
            mListShowType = "left_img";
        setMTitle(mAlbumItem.getTitle());

        mShareDialog.setPost_id(mAlbumItem.getPost_id(),"post");

        // 上传页面浏览
        reportIn();
    }

    @Override
    public void loadData(int pageIndex, int pageSize, KCallback.KNetCallback<List<BaseMediaItem>> callback) {
        // Requests the album's column by id, passing the page index and size from the base list
        // and the show type chosen in initView.
        APINewsClient.get().getNewList(this,mAlbumItem.getAlbum_column_id(),"",pageIndex, pageSize, mListShowType, callback);
    }

    //上传页面离开
    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, so the visit is closed while mScanId is still held.
        reportOut();
        super.onDestroy();
    }


    public void reportIn(){
        APIClient.get().reportIn(AlbumDetailActivity.this, "post", mAlbumItem.getPost_id(), new KCallback.KNetCallback<String>() {
            @Override
            public void onSuccess(String scanId) {
                mScanId = scanId;
                Log.e("main","上传reportIn"+"Success"+scanId);
            }

            @Override
            public void onError(KBaseException e) {

            }
        });
    }

    public void reportOn(){
        APIClient.get().reportOn(AlbumDetailActivity.this, mScanId, new KCallback.KNetCallback<Void>() {
            @Override
            public void onError(KBaseException e) {

            }
        });
    }
    private void reportOut() {
        // Uses the application context because the activity is being torn down when this runs.
        APIClient.get().reportOut(getApplicationContext(), mScanId, new KCallback.KNetCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Log.e("main","上传reportOut"+"Success");
            }
            @Override
            public void onError(KBaseException e) {

            }
        });
    }
}
