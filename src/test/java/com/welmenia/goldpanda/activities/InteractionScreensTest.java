/*
 * Robolectric tests for the sign-up form, the survey and the vote screen, each started from an
 * interaction described as JSON. Each test clears the server and does not log in. The commit
 * helper clears old toasts, clicks a submit button and waits for the expected toast, which lets
 * the sign-up test step through each validation message until the form goes through.
 */
package com.welmenia.goldpanda.activities;

import static com.welmenia.goldpanda.activities.ItemScreens.start;
import static com.welmenia.goldpanda.activities.ItemScreens.text;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static com.welmenia.goldpanda.activities.ItemScreens.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmenia.goldpanda.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Generation A's interactions (sign-up, survey, vote) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InteractionScreensTest {

    @Before
    public void setUp() {
        ItemScreens.reset();
    }

    /**
     * Builds the INTERACTION_JSON extra by joining strings, so the title is inserted as it is and
     * must be plain text without quotes; the tests pass type 7 for sign-up, 8 for the survey and 6
     * for the vote.
     */
    private static Intent interaction(int id, int type, String title) {
        return new Intent().putExtra("INTERACTION_JSON", "{\"id\":" + id + ",\"type\":" + type
                + ",\"isThird\":\"false\",\"pubTime\":\"2026-12-01 11:00:00\",\"newsTitle\":\"" + title + "\",\"rule\":\"<p>每人一次</p>\"}");
    }

    private static void commit(View button, String toast) throws Exception {
        // Clears toasts first so a toast with the same text from an earlier click can't satisfy
        // the wait.
        ShadowToast.reset();
        button.performClick();
        waitForToast(toast);
    }

    @Test
    public void signUpChecksPhoneIdAndEmailBeforeItSubmits() throws Exception {
        InteractionActActivity a = start(InteractionActActivity.class, interaction(801, 7, "冬令营报名")).get();
        ViewGroup form = a.findViewById(R.id.ll_option_main);
        // Six fields in order: name, a gender radio group, a checkbox group, phone, ID number and
        // email.
        waitFor(() -> form.getChildCount() == 6);
        assertEquals("性别", text(form.getChildAt(1), R.id.tv_option_item_txt));
        View commit = a.findViewById(R.id.bt_sign_detail_commit);
        // With nothing filled in, the name check fails first.
        commit(commit, "姓名不能为空");
        ((EditText) form.getChildAt(0).findViewById(R.id.edt_option_item_content)).setText("张三");
        EditText phone = form.getChildAt(3).findViewById(R.id.edt_option_item_content);
        EditText id = form.getChildAt(4).findViewById(R.id.edt_option_item_content);
        EditText email = form.getChildAt(5).findViewById(R.id.edt_option_item_content);
        // Five digits fail the phone check, while the eleven-digit number below passes.
        phone.setText("12345");
        commit(commit, "电话号码格式错误");
        phone.setText("13900000001");
        // A ten-character ID fails, while the 18-character one ending in X passes.
        id.setText("1101051949");
        commit(commit, "身份证格式错误");
        id.setText("11010519491231002X");
        // An address with nothing after the @ fails the email check.
        email.setText("reader@");
        commit(commit, "邮箱格式错误");
        email.setText("reader@example.com");
        ((ViewGroup) form.getChildAt(1).findViewById(R.id.rg_option_item_container)).getChildAt(1).performClick();
        ((ViewGroup) form.getChildAt(2).findViewById(R.id.fg_option_item_checkbox_container)).getChildAt(0).performClick();
        // Once a gender and a checkbox are picked as well, the form submits.
        commit(commit, "报名成功");
    }

    @Test
    public void surveyWantsItsRequiredAnswerBeforeItSubmits() throws Exception {
        InteractionQuestionActivity a = start(InteractionQuestionActivity.class, interaction(802, 8, "读者调查")).get();
        ViewGroup questions = a.findViewById(R.id.ll_surevy_list);
        waitFor(() -> questions.getChildCount() == 2);
        View commit = a.findViewById(R.id.bt_survey_commit);
        // With no choice made, the toast names the required question that is still unanswered.
        commit(commit, "未选择'您最常看的栏目'问卷信息！");
        // The first child of the question's container is the group of choices; the third choice is
        // picked.
        ViewGroup choices = (ViewGroup) ((ViewGroup) questions.getChildAt(0).findViewById(R.id.ll_survey_container)).getChildAt(0);
        choices.getChildAt(2).performClick();
        commit(commit, "提交问卷成功");
    }

    @Test
    public void voteShowsItsHead() {
        InteractionVoteActivity a = start(InteractionVoteActivity.class, interaction(803, 6, "年度人物投票")).get();
        assertEquals("年度人物投票", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("2026-12-01 11:00:00", text(a.getWindow().getDecorView(), R.id.tv_time));
        // The rule arrives as an HTML paragraph and is shown as text; trim drops the whitespace
        // left around it.
        assertEquals("每人一次", text(a.getWindow().getDecorView(), R.id.tv_rule).trim());
    }
}
