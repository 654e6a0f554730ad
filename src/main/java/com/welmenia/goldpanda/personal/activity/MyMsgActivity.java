/*
 * Shows the user's messages as a paged list. The three overrides give the list base class its row
 * adapter, set up the toolbar with the "my messages" title, and fetch one page of messages into
 * the callback the base class passes in.
 */
package com.welmenia.goldpanda.personal.activity;

import android.support.v7.widget.RecyclerView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseListActivity;
import com.welmenia.goldpanda.bean.Messages;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.personal.adapter.MyMsgAdapter;
import com.teltezo.baselibrary.base.KCallback;

import java.util.List;

/*
* 我的消息
*/
public class MyMsgActivity extends BaseListActivity<Messages> {


    @Override
    public RecyclerView.Adapter genAdapter(List<Messages> datas) {
        // Each row uses the item_personal_my_msg layout, bound by MyMsgAdapter from the list
        // handed in here.
        return new MyMsgAdapter(this, R.layout.item_personal_my_msg, datas);
    }

    @Override
    public void initView() {
        initToolBar();
        setMTitle(getString(R.string.my_msg));
    }

    @Override
    public void loadData(int pageIndex, int pageSize, KCallback.KNetCallback<List<Messages>> callback) {
        // Only the page index and the callback go to the request; the pageSize argument is not
        // part of this call.
        APIUserClient.get().getMyMsgList(getActivity(), pageIndex, callback);
    }

}
