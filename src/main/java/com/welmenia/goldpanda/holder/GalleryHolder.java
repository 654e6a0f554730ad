/*
 * Implements the ConvenientBanner Holder contract for PandaNews pages with a createView that
 * returns null and an UpdateUI that takes no action.
 */
package com.welmenia.goldpanda.holder;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.welmenia.goldpanda.http.response.common.PandaNews;

public class GalleryHolder implements Holder<PandaNews>{


    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public void UpdateUI(Context context, int position, PandaNews data) {

    }
}
