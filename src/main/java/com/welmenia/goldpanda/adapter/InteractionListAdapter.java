/*
 * Shows interaction entries in one row layout, each with a title, a label chosen from the item's
 * type and a picture loaded through ImageLoader. getView inflates the layout and stores a holder
 * in the view's tag only when no recycled view is offered, then binds the item at that position.
 * notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.common.PandaInteraction;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.List;

/**
 * 互动列表
 */
public class InteractionListAdapter extends BaseAdapter
{
    private Context context;
    
    /** 列表数据 */
    private List<PandaInteraction> mItems;
    
    private final String TAG = "InteractionListAdapter";
    
    public InteractionListAdapter(Context context, List<PandaInteraction> mItems)
    {
        LogUtil.d(TAG, "new InteractionListAdapter");
        this.context = context;
        this.mItems = mItems;
    }
    
    @Override
    public int getCount()
    {
        return mItems.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mItems.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The findViewById lookups run once per inflated view; later binds reuse them from the
        // tag.
        Holder holder = null;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_index_interaction, null);
            holder = new Holder();
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.count= (TextView)convertView.findViewById(R.id.tv_count);
            holder.pic = (ImageView)convertView.findViewById(R.id.img_interaction);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder)convertView.getTag();
        }
        PandaInteraction item = mItems.get(position);
        holder.title.setText(String.valueOf(item.getNewsTitle()));
        
        // Type codes 6, 7 and 8 get fixed labels; any other code writes an empty string so a
        // recycled row does not keep the previous row's label.
        switch (item.getType())
        {
            case 6:
                holder.count.setText("投票");
                break;
            case 7:
                holder.count.setText("活动报名");
                break;
            case 8:
                holder.count.setText("问卷调查");
                break;
            
            default:
                holder.count.setText("");
                break;
        }
        // When pictures are off, the pending load is cancelled and the image cleared, so a
        // recycled row shows neither its old picture nor one that arrives late.
        if (NetworkUtil.showPic(context)){
            ImageLoader.getInstance().displayImage(item.getNewsImage(), holder.pic,
                    PandaBaseBuilder.displayImageOptions);
        }
        else
        {
            ImageLoader.getInstance().cancelDisplayTask(holder.pic);
            holder.pic.setImageDrawable(null);
        }
        return convertView;
    }
    
    /** ViewHolder */
    private static class Holder
    {
        /* 新闻主题 */
        TextView title;
        TextView count;
        ImageView pic;
        
    }
    
    /**
     * 根据传进来的List刷新内容
     */
    public void notifyDataSetChanged(List<PandaInteraction> mItems)
    {
        // The list reference is replaced, not copied; the base call then makes the list rebind its
        // visible rows.
        this.mItems = mItems;
        super.notifyDataSetChanged();
    }
}
