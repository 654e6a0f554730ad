/*
 * Backs a grid of picked feedback images whose extra final cell is an add button. The list holds
 * image strings that are loaded through KPicassoUtils. getCount reports one more than the list
 * size, and getItem returns null for that extra position. getView draws either the add icon or the
 * image, cropped to a square cell sized from the screen width. Clicks on either kind of cell go to
 * one OnItemClickListener, which receives a null item for the add cell.
 */
package com.welmenia.goldpanda.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welmenia.goldpanda.R;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

import java.util.List;

/**
 * 意见建议 图片添加列表，最后一项为添加按钮
 */
public class MySuggestAddAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> mList;
    private int mItemHeight;

    private OnItemClickListener<String> mOnItemClickListener;
    private int mItemWidth;

    public MySuggestAddAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        float screenWidth = KScreenUtils.getScreenWidth(context);
        int i=20;
        // Cell size in pixels is a sixth of the screen width minus 20 on both sides, e.g. 1080 / 6
        // - 20 = 160.
        mItemHeight = (int) (screenWidth/6)-i;
        mItemWidth = (int) (screenWidth/6)-i;
    }

    /**
     * 获取当前的上下文
     *
     * @return 返回上下文参数
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获得数据集
     *
     * @return
     */
    public List<String> getList() {
        return mList;
    }

    /**
     * @param mList 传入的数据集合
     */
    public void addAll(List<String> mList) {
        // When there is no list yet, the caller's list itself becomes the backing list, so later
        // add and remove calls change that list.
        if (this.mList == null) {
            this.mList = mList;
        } else {
            this.mList.addAll(mList);
        }
        this.notifyDataSetChanged();
    }

    public void add(String o) {
        mList.add(o);
        notifyDataSetChanged();
    }

    public void remove(int location) {
        // Positions index the backing list. Passing the add cell's position, which equals the list
        // size, throws IndexOutOfBoundsException.
        mList.remove(location);
        notifyDataSetChanged();
    }

    public void remove(String object) {
        // Removes only the first element equal to the string.
        mList.remove(object);
        notifyDataSetChanged();
    }

    /**
     * 清空
     *
     */
    public void removeAll() {
        if (mList != null) {
            mList.clear();
        }
    }

    public void update(List<String> list){
        mList =list;
    }

    /**
     * 直接调用 {@code LayoutInflater.from(getContext()).inflate(int,null)}
     *
     * @param resource 资源id
     * @return 返回view
     */
    public View inflate(int resource) {
        return LayoutInflater.from(getContext()).inflate(resource, null);
    }

    /**
     * 直接调用 {@code LayoutInflater.from(getContext()).inflate(int, ViewGroup,boolean)}
     *
     * @param resource     资源id
     * @param root         根
     * @param attachToRoot 是否添加到根
     * @return 返回view
     */
    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(getContext()).inflate(resource, root, attachToRoot);
    }

    @Override
    public int getCount(){
        // The extra count is the add cell, so an empty list still shows one cell.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommViewHolder holder;
        if(convertView == null) {
            // Inflating against the parent without attaching gives the view layout params, which
            // are then set to the fixed cell size. Recycled views keep that size.
            convertView = (LayoutInflater.from(getContext()).inflate(R.layout.item_personal_my_suggest_add, parent, false));
            holder = new CommViewHolder(getContext(), convertView, parent);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = mItemHeight;
            layoutParams.width = mItemWidth;
            convertView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (CommViewHolder) convertView.getTag();
        }
        ImageView img = (ImageView) holder.getView(R.id.person_my_suggest_add_img);

        // The last position is the add cell. For example, with two images, positions 0 and 1 show
        // images and position 2 shows the icon.
        if(position == getCount()-1){
            //显示加号按钮效果，不需要绑定数据
            KPicassoUtils.get().placeImage(R.mipmap.icon_add_img).fit().into(img);
            setOnItemClick(null,img,position);
        } else{
            String item = getList().get(position);
            KPicassoUtils.get().placeImage(item).centerCrop().resize(mItemWidth,mItemHeight).into(img);
            setOnItemClick(item,img,position);
        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The item and position are captured for each bind, while the listener is looked up at click
     * time, so setting it later still takes effect.
     */
    protected void setOnItemClick(final String item,View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item,v, position);
                }
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item,View view, int position);
    }
}
