/*
 * Stores and restores the partner item of a PandaNews as a separate database row. On save, a copy
 * of the partner is flagged as a child and written with replace. On load, items with SHOWTYPE 2
 * and a positive childId get their partner looked up by newsId through CacheDBUtil and attached
 * again. The list overloads apply the single-item ones to each element.
 */
package com.welmenia.goldpanda.utils;

import android.util.Log;

import com.welmenia.goldpanda.http.response.common.PandaNews;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class PandaNewsTwoStage implements CacheDBUtil.TwoStageOperation<PandaNews> {

    @Override
    public void saveTwoStage(DbManager db, PandaNews newses) throws DbException {
        if(newses.getPartner() != null){
            PandaNews child = newses.getPartner();
            try {
                // The child flag is set on the copy returned by clone, not on the partner object
                // the parent keeps.
                child = (PandaNews) child.clone();
                child.setChilde(true);
                Log.e("PandaNewsTwoStage","will save partner->\n"+child);
                Log.e("PandaNewsTwoStage","will save partner's parent->\n"+newses);
                // replace inserts the row or overwrites one with the same id, so saving the same
                // partner again does not fail on a duplicate key.
                db.replace(child);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveTwoStage(DbManager db, List<PandaNews> newses ) {
        // Each item is saved on its own; a failure is printed and the loop moves on to the next
        // item.
        for(PandaNews n : newses){
            try {
                saveTwoStage(db,n);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<PandaNews> findTwoStage(DbManager db, Class<PandaNews> type, List<PandaNews> newses) {
        // A null list returns null; items whose SHOWTYPE is not 2 come back unchanged.
        if(newses == null){
            return null;
        }
        for(PandaNews p : newses){
            if(p.getSHOWTYPE()==2){
                findTwoStage(db, type, p);
            }
        }
        return newses;
    }

    @Override
    public PandaNews findTwoStage(DbManager db, Class<PandaNews> type, PandaNews newses) {
        // A childId of zero or below means no lookup; if no row matches, the existing partner is
        // left as it was.
        if(newses.getChildId()>0){
            try {
                PandaNews news = CacheDBUtil.findByColumn(PandaNews.class, "newsId", ""+newses.getChildId());
                if(news!=null){
                    newses.setPartner(news);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newses;
    }
}
