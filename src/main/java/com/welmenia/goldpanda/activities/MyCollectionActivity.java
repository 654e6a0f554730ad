/*
 * Favourites list: MyListActivity runs the paged requests with GET_FAVORITE_NEWS, and this class
 * supplies the row adapter and takes the news out of each reply. It also adds a row click that
 * opens NewsDetailActivity with the news URL.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.welmenia.goldpanda.adapter.MyCollectionListAdapter;
import com.welmenia.goldpanda.http.APIServer;
import com.welmenia.goldpanda.http.response.MyCollectionResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaNewsSimple;

import java.util.List;

/**
 * 我的收藏: the news the user collected (getFavoriteNews), paged; a row opens the news.
 */
public class MyCollectionActivity extends MyListActivity<PandaNewsSimple, MyCollectionResponseEntity>
        implements AdapterView.OnItemClickListener {

    public MyCollectionActivity() {
        // The title, request method, empty-list text and reply class all go to the base, which
        // builds requests and parses replies from them.
        super("我的收藏", APIServer.GET_FAVORITE_NEWS, "暂无收藏", MyCollectionResponseEntity.class);
    }

    @Override
    protected BaseAdapter newAdapter(List<PandaNewsSimple> items) {
        return new MyCollectionListAdapter(this, items);
    }

    @Override
    protected List<PandaNewsSimple> itemsOf(MyCollectionResponseEntity entity) {
        return entity.getNews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the adapter the list shows, and a null item opens nothing.
        PandaNewsSimple item = (PandaNewsSimple) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            // The news screen receives the item's URL under NEWS_JSON_URL.
            intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void initComponent() {
        // The base runs first because it assigns mListView, which the listener needs.
        super.initComponent();
        mListView.setOnItemClickListener(this);
    }
}
