/*
 * Binds the feedback list: each row shows the feedback title and, when its creation time in
 * milliseconds is positive, that time as a yyyy-MM-dd date.
 */
package com.welmenia.goldpanda.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.Feedbacks;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MySuggestListAdapter extends BaseRvAdapter<Feedbacks>{

    /**
     * Formats in the device's default locale and time zone, so the shown day follows the viewer's
     * zone.
     */
    SimpleDateFormat mFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public MySuggestListAdapter(Context context, int layoutId, List<Feedbacks> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindView(CommViewHolder holder,Feedbacks feedbacks){
        TextView content= (TextView) holder.getView(R.id.item_my_suggest_content);
        TextView time= (TextView) holder.getView(R.id.item_my_suggest_time);
        String text =feedbacks.getTitle();
        // A null title shows as the text "null" because of the string concatenation.
        content.setText(""+text);
        long ctime = feedbacks.getCtime();
        // A zero or negative time clears the text, so a recycled row shows no date.
        if(ctime>0){
            time.setText(mFormat.format(new Date(ctime)));
        }else{
            time.setText("");
        }

    }

}
