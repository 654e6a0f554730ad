/*
 * Loads the user's category list from the CATEGORY_LIST preference and parses it with fastjson,
 * falling back to a built-in one-entry JSON when nothing is stored. Only when stored data was used
 * is every item marked as added and are their ids saved, comma-joined, to MY_CATEGORY_LIST.
 */
package com.welmenia.goldpanda.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.http.response.CategoryResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryUtil {

    public static List<CategoryItem> getMyCategoryList(Context mContext){
        CategoryResponseEntity data;
        String categoryStr = (String) SharedPreferencesUtil.getParam(mContext, "CATEGORY_LIST", "");
        boolean isDataEmpty = TextUtils.isEmpty(categoryStr);
        if (isDataEmpty) {
            // The built-in list is neither marked as added nor saved, because the loop below runs
            // only when stored data was found.
            categoryStr =  "{\"rs\": \"ok\",\"programs\": [{\"programId\": \"12\",\"programEnName\": \"Fouce\",\"programName\": \"首页头条\",\"programJsonData\": \"http://news.example:8881/api/xwzd/sytt/list.json\",\"programImage\": \"http://news.example:8881/api/xwzd/icon/32@3x.png\",\"NewsType\": \"101\"}]}";
        }
        Log.e("CategoryUtil", "getMyCategoryList=> isDataEmpty:" + isDataEmpty + "  categoryStr::\n" + categoryStr);

        data = JSON.parseObject(categoryStr, CategoryResponseEntity.class);
        List<CategoryItem> categoryList = new ArrayList<>();

        List<CategoryItem> myList = data.getPrograms();
        StringBuffer sb = new StringBuffer();
        if (!isDataEmpty) {
            for (CategoryItem item : myList) {
                item.setAdded(true);
                sb.append(item.getProgramId());
                sb.append(",");
                // Rewritten on each pass, so the last write holds every id with a trailing comma.
                // Example: ids 12 and 15 leave "12,15,".
                SharedPreferencesUtil.setParam(mContext, "MY_CATEGORY_LIST",  sb.toString());
            }
        }
        return myList;
    }
}
