/*
 * Robolectric tests for the news comment list, the Q&A topic screen, its question comment list,
 * the more-questions list and the form for asking a question. Each test starts from a cleared
 * server with the seeded user logged in, so comments, up votes and follows go straight to the
 * server. The list helper waits for a pull-to-refresh list to exist and fill, and send types a
 * comment, submits it and waits for the confirmation toast.
 */
package com.welmenia.goldpanda.activities;

import static com.welmenia.goldpanda.activities.ItemScreens.next;
import static com.welmenia.goldpanda.activities.ItemScreens.start;
import static com.welmenia.goldpanda.activities.ItemScreens.text;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static com.welmenia.goldpanda.activities.ItemScreens.waitForText;
import static com.welmenia.goldpanda.activities.ItemScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.CommentDataList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Generation A's comment lists and Q&A topic screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentQaScreensTest {

    @Before
    public void setUp() {
        ItemScreens.reset();
        // Login has to come after reset, because reset logs the user out.
        ItemScreens.login();
    }

    /**
     * Returns the inner ListView of the PullToRefreshListView with this id, first waiting for the
     * view itself to exist, then for an adapter and at least one row on screen.
     */
    private static ListView list(Activity a, int id) throws Exception {
        waitFor(() -> a.findViewById(id) != null);
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static void send(Activity a, String comment) throws Exception {
        // Clears earlier toasts so the wait can't be satisfied by a toast with the same text left
        // over from an earlier send.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.et_news_comment)).setText(comment);
        a.findViewById(R.id.iv_send_comment).performClick();
        waitForToast("评论已提交。请等待审核！");
    }

    @Test
    public void newsCommentsCommentReplyAndUpVote() throws Exception {
        NewsCommentListActivity a = start(NewsCommentListActivity.class, new Intent().putExtra("NEWS_ID", 201L)).get();
        ListView list = list(a, R.id.lv_panda_index);
        // The tab title carries the comment count, here the single seeded comment.
        assertEquals("评论(1)", text(a.getWindow().getDecorView(), R.id.wenba_tab_title_1));
        View row = list.getChildAt(0);
        assertEquals("写得好", text(row, R.id.item_common_reply_content));
        row.findViewById(R.id.item_common_num_count).performClick();
        // Up voting the comment raises its count to 2 once the server replies.
        waitFor(() -> "2".equals(text(row, R.id.item_common_num_count)));
        send(a, "同意");
        // Clicking a row turns the next comment into a reply to that row's author, shown in the
        // input hint.
        list.performItemClick(row, 0, 0);
        assertEquals("To:熊猫用户", String.valueOf(((EditText) a.findViewById(R.id.et_news_comment)).getHint()));
        send(a, "回复你");

        ((PullToRefreshListView) a.findViewById(R.id.lv_panda_index)).doPullRefreshing(true, 0);
        // After the pull refresh the count is 3: the seeded comment, the new comment and the
        // reply.
        waitForText(a, R.id.wenba_tab_title_1, "评论(3)");
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Exactly one row must be the reply that carries its parent's text, so a reply that is
        // lost or listed twice fails the check.
        int replies = 0;
        for (int i = 0; i < 3; i++) {
            CommentDataList c = (CommentDataList) list.getAdapter().getItem(i);
            if ("回复你".equals(c.getCommentContent()) && "写得好".equals(c.getParentContent())) replies++;
        }
        assertEquals(1, replies);
    }

    @Test
    public void topicFollowsAndOpensItsNewsQuestionsAndAsking() throws Exception {
        // Uses startLaidOut because this screen's reply handler reads a text layout, which must
        // exist before the reply arrives.
        WenbaTopicActivity a = ItemScreens.startLaidOut(WenbaTopicActivity.class, new Intent().putExtra("id", "601")).get();
        ViewGroup qa = a.findViewById(R.id.ll_topic_qa_list);
        ViewGroup related = a.findViewById(R.id.ll_relate);
        // One answered question and four related rows.
        waitFor(() -> qa.getChildCount() == 1 && related.getChildCount() == 4);
        assertEquals("冬天怎么带熊猫幼崽", text(a.getWindow().getDecorView(), R.id.tv_topic_title));
        assertEquals("主要喝奶，半岁后加竹笋。", text(qa.getChildAt(0), R.id.item_common_reply_content));
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_topic_up));
        a.findViewById(R.id.bottom_tab_3).performClick();
        // The up vote in the bottom bar takes the count from 3 to 4.
        waitForText(a, R.id.tv_topic_up, "4");
        a.findViewById(R.id.tv_topic_img_follow).performClick();
        waitForText(a, R.id.tv_topic_img_follow, "已关注");

        related.getChildAt(0).performClick();
        // Only the shape of the URL is checked: it must be a JSON article link.
        assertTrue(next(NewsDetailActivity.class).getStringExtra("NEWS_JSON_URL").endsWith(".json"));
        a.findViewById(R.id.bottom_tab_2).performClick();
        assertEquals("601", next(TopicAddActivity.class).getStringExtra("ID"));
        qa.getChildAt(0).performClick();
        // The Intent the topic asked for is reused to start the question screen, so that screen
        // gets exactly the extras the topic passed.
        Intent question = next(QACommentListActivity.class);

        QACommentListActivity q = start(QACommentListActivity.class, question).get();
        ListView comments = list(q, R.id.lv_panda_index);
        assertEquals("幼崽吃什么？", text(q.getWindow().getDecorView(), R.id.tv_topic_question_content));
        assertEquals("同问", text(comments.getChildAt(0), R.id.item_common_reply_content));
        send(q, "谢谢");
    }

    @Test
    public void moreQuestionsListAnsweredOnesAndAskingSubmits() throws Exception {
        // NEWS_ID carries the topic id here, as a string.
        MoreQAListActivity more = start(MoreQAListActivity.class, new Intent().putExtra("NEWS_ID", "601")).get();
        ListView list = list(more, R.id.lv_qa_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("幼崽吃什么？", text(list.getChildAt(0), R.id.tv_topic_question_content));

        TopicAddActivity add = start(TopicAddActivity.class, new Intent().putExtra("ID", "601")).get();
        ((EditText) add.findViewById(R.id.edt_topic_add_content)).setText("熊猫几岁成年？");
        add.findViewById(R.id.feedback_done).performClick();
        waitForToast("提交成功，请等待审核!");
        // After a successful submit the form closes itself.
        assertTrue(add.isFinishing());
    }
}
