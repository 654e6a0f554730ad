/*
 * Routes content to screens: columnModelTypeFragment builds the home-page fragment for a module,
 * and startMediaDetail opens the detail activity that matches a media item's post type. Both
 * decide by comparing string fields (module type, template key, post type). When nothing matches
 * they fall back quietly, so callers get a blank fragment or no navigation rather than an error.
 */
package com.welmenia.goldpanda.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmenia.goldpanda.basemedia.activity.AlbumDetailActivity;
import com.welmenia.goldpanda.basemedia.activity.ArticleDetailActivity;
import com.welmenia.goldpanda.basemedia.activity.BaseMediaDetailActivity;
import com.welmenia.goldpanda.basemedia.activity.VideoDetailActivity;
import com.welmenia.goldpanda.basemedia.fragment.MediaInfoModuleFragment;
import com.welmenia.goldpanda.basemedia.fragment.WebViewFragment;
import com.welmenia.goldpanda.bean.AlbumMediaItem;
import com.welmenia.goldpanda.bean.ArticleMediaItem;
import com.welmenia.goldpanda.bean.Column;
import com.welmenia.goldpanda.bean.LiveMediaItem;
import com.welmenia.goldpanda.bean.ModulesBean;
import com.welmenia.goldpanda.bean.OlinkMediaItem;
import com.welmenia.goldpanda.bean.SpecialMediaItem;
import com.welmenia.goldpanda.live.activity.LivePlayActivity;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.main.fragment.FishingModuleFragment;
import com.welmenia.goldpanda.special.activity.SpecialActivity;
import com.teltezo.baselibrary.base.MediaItemType;
import com.teltezo.baselibrary.bean.BaseMediaItem;

/**
 * URL跳转
 */
public class URLJump {
    private static final String TAG = URLJump.class.getSimpleName();
    private static URLJump manager;


    /**
     * Creates one shared instance on the first call. The class holds no state, so the instance
     * only groups the methods.
     */
    public static URLJump getInstance() {
        if (manager == null) {
            manager = new URLJump();
        }
        return manager;
    }


    /**
     * 首页根据不同栏目返回不同的fragment
     *
     * @param context
     * @param item
     * @return
     */
    public Fragment columnModelTypeFragment(Context context, ModulesBean item) {
        Fragment fragment = null;
        String module_type = item.getModule_type();
        String module_content = item.getModule_content();
        // For "column" modules, module_content is JSON parsed into Column, and its tpl_key picks
        // the fragment. For "olink" modules, module_content itself is passed to WebViewFragment.
        if (TextUtils.equals("column",module_type)) {
            Column column = new Gson().fromJson(module_content, Column.class);
            String tpl_key = column.getTpl_key();
            if (TextUtils.equals(tpl_key, "tpl_column_slide_content")) {//轮播图模板
                fragment = MediaInfoModuleFragment.newInstance(column);

            } else if(TextUtils.equals(tpl_key, "tpl_column_fishing")){
                fragment= FishingModuleFragment.newInstance(column);
            }else if (TextUtils.equals(tpl_key, "tpl_album_videos")){//专辑
            }
            else{
                // An album-video template yields no fragment and no toast. Any other unknown
                // template shows this toast and also ends with a blank fragment.
                Toast.makeText(context, "模板配置有误!", Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals("olink",module_type)) {//跳转H5
            fragment = WebViewFragment.newInstance(module_content);
        }
        // Never returns null: unknown module types and unmatched templates get an empty Fragment,
        // so the caller can always add it.
        if (fragment == null)
            fragment = new Fragment();
        return fragment;
    }

    /**
     * 以list的形式跳转到相应的内容页面
     *
     * @param activity
     * @param item
     */
    public void startMediaDetail(Activity activity, BaseMediaItem item) {
        // Each branch casts item to the subclass for its type, so the runtime class must match
        // post_type or the cast throws. Post types with no branch open nothing.
        MediaItemType type = MediaItemType.find(item.getPost_type());
        if (MediaItemType.ARTICLE.equals(type)) {
            String url = item.getUrl();
            // Adds the show_type=app parameter once. "a?id=3" becomes "a?id=3&show_type=app" and
            // "a" becomes "a?show_type=app", while a URL that already contains it is left alone.
            // The item itself is changed, so the new URL is what travels in the intent.
            if (url != null && !url.contains("show_type=app")) {
                item.setUrl(url + (url.contains("?") ? "&" : "?") + "show_type=app");//需要url再拼凑一个show_type
            }
            Intent intent = new Intent(activity,ArticleDetailActivity.class);
            ArticleMediaItem articleMediaItem = (ArticleMediaItem) item;
            intent.putExtra(BaseMediaDetailActivity.MEDIA_ITEM, articleMediaItem);
            activity.startActivity(intent);
        } else if (MediaItemType.VIDEO.equals(type)) {
            Intent intent = new Intent(activity.getApplicationContext(),VideoDetailActivity.class);
            intent.putExtra(BaseMediaDetailActivity.MEDIA_ITEM, item);
            activity.startActivity(intent);
        }else if (MediaItemType.SPECIAL.equals(type)){
            Intent intent = new Intent(activity, SpecialActivity.class);
            SpecialMediaItem item1 = (SpecialMediaItem) item;
            intent.putExtra("special_key", item1);
            activity.startActivity(intent);
        }else if (MediaItemType.ALBUM.equals(type)){
            Intent intent = new Intent(activity, AlbumDetailActivity.class);
            AlbumMediaItem item1 = (AlbumMediaItem) item;
            intent.putExtra(AlbumDetailActivity.ALBUM_MEDIA_ITEM, item1);
            activity.startActivity(intent);

        }else if (MediaItemType.LIVE.equals(type)){
            LiveMediaItem item1 = (LiveMediaItem) item;
            // Live and external-link items go through the target activity's own show helper rather
            // than an intent built here.
            LivePlayActivity.show(activity, item1.getLive());
        }else if (MediaItemType.OLINK.equals(type)){
            OlinkMediaItem item1 = (OlinkMediaItem) item;
            WebViewActivity.show(activity, item1.getLink_url(), item.getPost_id());
        }

    }

}
