/*
 * Binds message rows: the title goes into the content view, and the message time in milliseconds
 * is shown as a full local date and time.
 */
package com.welmenia.goldpanda.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.Messages;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyMsgAdapter extends BaseRvAdapter<Messages> {

    /**
     * The pattern gives a 24-hour time with seconds in the device's default locale and time zone,
     * and this one instance is reused for every row.
     */
    SimpleDateFormat mFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public MyMsgAdapter(Context context, int layoutId, List<Messages> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindView(CommViewHolder holder, Messages messages) {
        TextView time = (TextView) holder.getView(R.id.item_my_msg_time);
        TextView content = (TextView) holder.getView(R.id.item_my_msg_content);
        // A zero or negative time clears the text, so a recycled row does not keep the
        // previous message's time.
        if(messages.getMsg_time()>0){
            time.setText(mFormat.format(new Date(messages.getMsg_time())));
        }else{
            time.setText("");
        }
        content.setText(messages.getTitle());

    }
}
