/*
 * Supplies a cover-flow widget with one bitmap and a news-type value per story, plus a title, and
 * loads each story's picture asynchronously with Universal Image Loader. getImage answers at once
 * from a map keyed by news id. On a miss it starts a download and returns a default picture. Each
 * finished download stores its bitmap in the map and calls notifyDataSetChanged, so the widget
 * asks again and gets the cached bitmap. Positions wrap around the list with a modulo, and the map
 * is kept across setData calls.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.NetworkUtil;

import imagecoverflow.CoverBean;
import imagecoverflow.CoverFlowAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyCoverFlowAdapter extends CoverFlowAdapter {
	private List<PandaNews> list;
	private Context mContext;
	/**
	 * Cache shared by getImage and the load callbacks. It is keyed by news id rather than
	 * position, so wrapped positions that point to the same story reuse one entry.
	 */
	private HashMap<Long,CoverBean> bitmaps=new HashMap<Long,CoverBean>();
	public MyCoverFlowAdapter(Context context,List<PandaNews> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a cover flow built before data arrives shows nothing.
		if (list == null || list.isEmpty()) {
			return 0;
		} else {
			return list.size();
		}
	}

	public void setData(List<PandaNews> list) {
		// The list is held as passed, not copied. The bitmap cache is kept, so stories whose ids
		// reappear show their cached picture straight away.
		this.list = list;
		super.notifyDataSetChanged();
	}

	@Override
	public CoverBean getImage(int position) {
		CoverBean temp=new CoverBean();
		// Wraps the position: with 5 stories, position 7 maps to story 2. This needs a non-empty
		// list, so callers should only ask for images while getCount is above zero.
		final PandaNews news = list.get(position % list.size());
		CoverBean bean=bitmaps.get(news.getNewsid());
		// A cached default entry also has a bitmap, so after the first miss later calls return
		// that default without starting another download, until a completed load replaces it.
		if(bean!=null&&bean.getBitmap()!=null)
		{
			temp= bitmaps.get(news.getNewsid());
		}
		else
		{
			try {
				// When NetworkUtil.showPic is false no download starts and the story keeps the
				// default picture.
				if (NetworkUtil.showPic(mContext)) {
					// pick the image whose name is "16-9.jpg"; a missing entry throws and falls back to the first image
					List<String> imtype=new ArrayList<String>(Arrays.asList(news.getNewsImageName().split(";")));
					int imnum=imtype.indexOf("16-9.jpg");
					// The URL list and the name list are both split on ";" and matched by index,
					// so the name at index imnum picks the URL at the same index.
					String newstype = (list.get(position % list.size()).getNewsImage().split(";"))[imnum].toString();

					ImageLoader.getInstance().loadImage(newstype, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String uri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String uri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String uri, View view, Bitmap mbitmap) {
 							CoverBean tmp;
							tmp=new CoverBean();
							tmp.setBitmap(mbitmap);
							tmp.setNewsType(news.getTYPENEWS());
							bitmaps.put(news.getNewsid(),tmp);
							// Makes the widget call getImage again, which now finds this bitmap in
							// the cache.
							notifyDataSetChanged();
                        }

                        @Override
                        public void onLoadingCancelled(String uri, View view) {
                        }
                    });

				}
			} catch (Exception e) {
				if (NetworkUtil.showPic(mContext)) {
					// The fallback uses the first ";"-separated URL of the story.
					ImageLoader.getInstance().loadImage(list.get(position % list.size()).getNewsImage().split(";")[0], new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String uri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String uri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String uri, View view, Bitmap mbitmap) {
                            CoverBean tmp = new CoverBean();
                            tmp.setBitmap(mbitmap);
                            tmp.setNewsType(news.getTYPENEWS());
                            bitmaps.put(news.getNewsid(),tmp);
							notifyDataSetChanged();
                        }

                        @Override
                        public void onLoadingCancelled(String uri, View view) {
                        }
                    });
				}
			}
			// Unless a load has already completed, the default image is returned at once and cached. A completed load later overwrites
			// this entry for the same news id.
			temp=new CoverBean();
			Bitmap defaultImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_video);
			temp.setBitmap(defaultImg);
			temp.setNewsType(news.getTYPENEWS());
			if (bitmaps.get(news.getNewsid()) == bean) {
				bitmaps.put(news.getNewsid(), temp);
			} else {
				temp = bitmaps.get(news.getNewsid());
			}
		}
		return temp;
	}

	@Override
	public String getText(int position) {
		return list.get(position).getNewsTitle();
	}
}
