/*
 * A RecyclerView adapter for mixed media lists that hands view-type lookup, holder creation and
 * binding to an AdapterDelegatesManager. The constructor registers one delegate per layout style,
 * each tied to a media type code, and makes this adapter their check listener. Edit mode is a flag
 * pushed to the article-style delegates, followed by a full rebind. When a delegate reports a
 * checkbox change, the selection is written back onto the list item, so it survives rebinding.
 */
package com.welmenia.goldpanda.basemedia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.welmenia.goldpanda.basemedia.delegate.AlbumAdapterDelegate;
import com.welmenia.goldpanda.basemedia.delegate.ArticleAdapterDelegate;
import com.welmenia.goldpanda.basemedia.delegate.ArticleBigImageAdapterDelegate;
import com.welmenia.goldpanda.basemedia.delegate.ArticleThreeImageAdapterDelegate;
import com.welmenia.goldpanda.basemedia.delegate.OnMediaItemCheckListener;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.MediaItemType;
import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.util.List;

public class MediaListAdapter extends KRVBaseListAdapter<BaseMediaItem, RecyclerView.ViewHolder> implements OnMediaItemCheckListener {

    private boolean mEditEnable = false;
    private AdapterDelegatesManager<List<BaseMediaItem>> delegatesManager = new AdapterDelegatesManager<>();
    private ArticleAdapterDelegate articleAdapterDelegate;
    /**
     * Same delegate class as articleAdapterDelegate but built with the OLINK type code, so
     * outside-link items reuse the article layout while keeping their own type.
     */
    private ArticleAdapterDelegate onlinkAdapterDelegate;
    private AlbumAdapterDelegate albumAdapterDelegate;
    private ArticleBigImageAdapterDelegate articleBigImageAdapterDelegate;
    private ArticleThreeImageAdapterDelegate articleThreeImageAdapterDelegate;

    public MediaListAdapter(android.content.Context mContext, List<BaseMediaItem> mList) {
        super(mContext, mList);
        //--文章布局1--
        articleAdapterDelegate = new ArticleAdapterDelegate(mContext, MediaItemType.ARTICLE.getTypeCode());
        articleAdapterDelegate.setOnMediaItemCheckListener(this);
        //--文章布局2 外链，和文章一种布局样式，按类型区分--
        onlinkAdapterDelegate = new ArticleAdapterDelegate(mContext, MediaItemType.OLINK.getTypeCode());
        onlinkAdapterDelegate.setOnMediaItemCheckListener(this);
        //--集锦布局--
        albumAdapterDelegate = new AlbumAdapterDelegate(mContext, MediaItemType.ALBUM.getTypeCode());
        albumAdapterDelegate.setOnMediaItemCheckListener(this);
        //--文章布局3 大图形式样--
        articleBigImageAdapterDelegate = new ArticleBigImageAdapterDelegate(mContext,MediaItemType.ARTICLE_BIG_IMG.getTypeCode());
        articleBigImageAdapterDelegate.setOnMediaItemCheckListener(this);
        //--文章布局4 三张图形式样--
        articleThreeImageAdapterDelegate = new ArticleThreeImageAdapterDelegate(mContext, MediaItemType.ARTICLE_THREE_IMG.getTypeCode());
        articleThreeImageAdapterDelegate.setOnMediaItemCheckListener(this);

        // The manager asks delegates in registration order, and the first one that accepts an item
        // decides its view type.
        delegatesManager.addDelegate(articleAdapterDelegate);
        delegatesManager.addDelegate(articleBigImageAdapterDelegate);
        delegatesManager.addDelegate(articleThreeImageAdapterDelegate);
        delegatesManager.addDelegate(albumAdapterDelegate);
        delegatesManager.addDelegate(onlinkAdapterDelegate);

    }

    /**
     * Only the four article-style delegates get the flag. notifyDataSetChanged then rebinds every
     * visible row so the change shows at once.
     */
    public void setIsEdit(boolean editEnable) {
        mEditEnable = editEnable;
        articleAdapterDelegate.setEditEnable(mEditEnable);
        articleBigImageAdapterDelegate.setEditEnable(mEditEnable);
        articleThreeImageAdapterDelegate.setEditEnable(mEditEnable);
        onlinkAdapterDelegate.setEditEnable(mEditEnable);
        notifyDataSetChanged();
    }

    public boolean isEditEnable() {

        return mEditEnable;
    }

    public AdapterDelegatesManager<List<BaseMediaItem>> getDelegatesManager() {
        return delegatesManager;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position's type comes from whichever delegate claims the item at that position in
        // the current list.
        return getDelegatesManager().getItemViewType(getList(), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegatesManager().onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, BaseMediaItem baseMediaItem, int position) {
        // The item passed in is not used; the manager re-reads the item from the list by position.
        getDelegatesManager().onBindViewHolder(getList(), position, holder);
    }


    @Override
    public void OnMediaItemChecked(int pos, boolean isCheck) {
        // Storing the state on the model keeps a row's check mark correct when its holder is
        // recycled and bound to another position.
        BaseMediaItem baseMediaItem = getList().get(pos);
        baseMediaItem.setSelect(isCheck);
    }


}
