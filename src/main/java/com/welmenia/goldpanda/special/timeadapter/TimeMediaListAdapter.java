/*
 * Shows a list of media items in a RecyclerView by handing view-type lookup, holder creation and
 * binding to a delegate manager. The constructor always registers the article delegate, and adds
 * the big-image and three-image delegates only when isTime is false. In timeline mode the article
 * delegate accepts every item, so it is the only one in use. The list from getList() is passed
 * into the article delegate, which reads neighbouring items from it while binding.
 */
package com.welmenia.goldpanda.special.timeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.welmenia.goldpanda.basemedia.delegate.ArticleBigImageAdapterDelegate;
import com.welmenia.goldpanda.basemedia.delegate.ArticleThreeImageAdapterDelegate;
import com.welmenia.goldpanda.special.timedelegate.TimeArticleAdapterDelegate;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.MediaItemType;
import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.util.List;

/*媒体列表适配器*/
public class TimeMediaListAdapter extends KRVBaseListAdapter<BaseMediaItem, RecyclerView.ViewHolder> {

    //adapter的代理管理者
    private AdapterDelegatesManager<List<BaseMediaItem>> delegatesManager;

    public TimeMediaListAdapter(Context context, List<BaseMediaItem> list, boolean isTime) {
        super(context, list);
        delegatesManager = new AdapterDelegatesManager<>();
        //设置 文章 item的代理
        delegatesManager.addDelegate(new TimeArticleAdapterDelegate(context, MediaItemType.ARTICLE.getTypeCode(), isTime, getList()));
        // Timeline mode leaves out the image-mode delegates because the article delegate already
        // claims every item when isTime is true.
        if (!isTime) {
            // 设置 大图模式 item的代理
            delegatesManager.addDelegate(new ArticleBigImageAdapterDelegate(context, MediaItemType.ARTICLE_BIG_IMG.getTypeCode()));


            // 设置 三图模式 item的代理
            delegatesManager.addDelegate(new ArticleThreeImageAdapterDelegate(context, MediaItemType.ARTICLE_THREE_IMG.getTypeCode()));
        }
    }

    public AdapterDelegatesManager<List<BaseMediaItem>> getDelegatesManager() {
        return delegatesManager;
    }

    @Override
    public int getItemViewType(int position) {
        return getDelegatesManager().getItemViewType(getList(), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegatesManager().onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, BaseMediaItem baseMediaItem, int position) {
        // The delegate manager looks up the item itself from the full list and position, the same
        // inputs getItemViewType used to choose the delegate.
        getDelegatesManager().onBindViewHolder(getList(), position, holder);
    }
}
