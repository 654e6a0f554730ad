/*
 * Lets the user pick which tabs are shown and in what order, using two tag layouts for selected
 * and not-yet-selected tabs. The caller passes both KTab lists as Serializable extras through
 * start. Tags are built from the tab names, moved between layouts by taps, and reordered by
 * dragging in edit mode. Leaving maps the tag names back to the original KTab objects and returns
 * both new lists with RESULT_OK, unless no tag is left selected.
 */
package com.welmenia.goldpanda.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.ModulesBean;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.utils.KValidateUtils;
import com.teltezo.baselibrary.view.CustomeDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code given to startActivityForResult, so the result reaches the calling fragment
     * under this code.
     */
    public static int SELECT_TAB_RESULT = 1000;
    /**
     * These keys carry both the input lists and the returned lists.
     */
    public static String SELECT_TAB_PARAMETER_KEY = "SELECT_TAB";
    public static String UN_SELECT_TAB_PARAMETER_KEY = "UN_SELECT_TAB";

    private TagContainerLayout mSelectedTagLayout;
    private TagContainerLayout mUnSelectedTagLayout ;
    private TextView select_tab_edit;
    private ImageView select_tab_delete;
    /**
     * True while the selected layout is in edit mode; only then can a selected tag be tapped back
     * out.
     */
    private boolean isEdit = false;
    private TextView notice ;
    private TextView add ;
    private List<KTab> selectedTab ;//已选择的
    private List<KTab> unSelectedTab;//待选择的


    /**
     * Both lists must be Serializable at run time, or the casts throw ClassCastException.
     */
    public static void start(Fragment context,List<KTab> tab,List<KTab> unSelectTabs){
        Intent i = new Intent(context.getActivity(),SelectTabActivity.class);
        i.putExtra(SELECT_TAB_PARAMETER_KEY, (Serializable) tab);
        i.putExtra(UN_SELECT_TAB_PARAMETER_KEY, (Serializable) unSelectTabs);
        context.startActivityForResult(i,SELECT_TAB_RESULT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tab);
        initToolBar();
        setMTitle(getString(R.string.select_tab));
        initView();
    }

    private void initView() {
        select_tab_edit = (TextView) findViewById(R.id.select_tab_edit);
        select_tab_delete = (ImageView) findViewById(R.id.select_tab_delete);
        notice = (TextView) findViewById(R.id.select_tab_notice);
        add = (TextView) findViewById(R.id.select_tab_add);


        select_tab_edit.setOnClickListener(this);
        select_tab_delete.setOnClickListener(this);

        mSelectedTagLayout = (TagContainerLayout) findViewById(R.id.select_tab_selected_tab);
        mUnSelectedTagLayout = (TagContainerLayout) findViewById(R.id.select_tab_unselected_tab);

        // Both extras must be present; a missing one yields null, and the size check below then
        // throws.
        selectedTab = (List<KTab>) getIntent().getSerializableExtra(SELECT_TAB_PARAMETER_KEY);
        unSelectedTab = (List<KTab>) getIntent().getSerializableExtra(UN_SELECT_TAB_PARAMETER_KEY);

        // With both lists empty only a toast is shown and no tag listeners are set.
        if (selectedTab.size() == 0 && unSelectedTab.size() == 0) {
            Toast.makeText(getApplicationContext(), "参数错误！", Toast.LENGTH_SHORT).show();
        } else {
            for (KTab tab : selectedTab) {
                // Each KTab must carry a ModulesBean, or the cast throws; a not_delete value of
                // "1" marks the tag fixed, and the selected layout's click handler refuses to move
                // it.
                boolean del = TextUtils.equals("1",((ModulesBean)tab.getObject()).getNot_delete());
                mSelectedTagLayout.addTag(tab.getName(),del);
            }

            for (KTab tab : unSelectedTab){
                boolean del = TextUtils.equals("1",((ModulesBean)tab.getObject()).getNot_delete());
                mUnSelectedTagLayout.addTag(tab.getName(),del);
            }

            mSelectedTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text,boolean isNotDlete) {
                    // only removable tags can be moved back, and only while editing
                    if (!isEdit|isNotDlete){
                        return;
                    }
                    // The tag is appended to the unselected layout with the fixed flag false; only
                    // removable tags get here.
                    mSelectedTagLayout.removeTag(position);
                    mUnSelectedTagLayout.addTag(text,false);
                }

                @Override
                public void onTagLongClick(int position, String text) {

                }

                @Override
                public void onTagCrossClick(int position) {
                    showToast("onTagCrossClick" + position);
                }
            });
            mUnSelectedTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text,boolean isNotDlete) {
                    // Any unselected tag is appended to the selected layout as removable, whatever
                    // its original not_delete value.
                    mUnSelectedTagLayout.removeTag(position);
                    mSelectedTagLayout.addTag(text,false);
                }

                @Override
                public void onTagLongClick(int position, String text) {

                }

                @Override
                public void onTagCrossClick(int position) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button goes through onBackPressed, so it returns the result or shows the
        // empty-selection dialog exactly like the back key.
        boolean isOnItemSelected = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            isOnItemSelected = true;
        } else {
            isOnItemSelected = super.onOptionsItemSelected(item);
        }
        return isOnItemSelected;
    }

    @Override
    public void onBackPressed() {//确认修改
        List<String> selectedTags = mSelectedTagLayout.getTags();
        List<String> unselectedTags = mUnSelectedTagLayout.getTags();

        // With no tag selected a dialog is shown and the activity stays open, since
        // super.onBackPressed is only reached in the else branch.
        if (KValidateUtils.isItemEmpty(selectedTags)){
            CustomeDialog.createDialogByType(getActivity(), 3, null, "最少选择一个栏目！", new CustomeDialog.DialogCallBack(){
                @Override
                public void dialogToDo(int whichButton){}
            });
        }else{
            List<KTab> newSelectedTab = new ArrayList<KTab>();
            List<KTab> newUnSelectedTab = new ArrayList<KTab>();
            // Names are looked up in both original lists because taps move tags across layouts,
            // and the new list follows the order getTags returns. Example: selected [A,B] and
            // unselected [C]; the user taps C and drags it first, getTags gives [C,A,B], and
            // newSelectedTab holds those three KTabs in that order.
            for (String tabName : selectedTags){
                for (KTab tab : selectedTab){
                    if (tab.getName().equals(tabName)){
                        newSelectedTab.add(tab);
                        break;
                    }
                }
                for (KTab tab : unSelectedTab){
                    if (tab.getName().equals(tabName)){
                        newSelectedTab.add(tab);
                        break;
                    }
                }
            }

            // Same lookup for the unselected layout; a name matching no original tab adds nothing.
            for (String unSelectabName : unselectedTags){
                for (KTab tab : selectedTab){
                    if (tab.getName().equals(unSelectabName)){
                        newUnSelectedTab.add(tab);
                        break;
                    }
                }
                for (KTab tab : unSelectedTab){
                    if (tab.getName().equals(unSelectabName)){
                        newUnSelectedTab.add(tab);
                        break;
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra(SELECT_TAB_PARAMETER_KEY, (Serializable) newSelectedTab);
            intent.putExtra(UN_SELECT_TAB_PARAMETER_KEY, (Serializable) newUnSelectedTab);
            // The caller reads both lists back under the same keys it used for input.
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_tab_edit:
                // Entering edit mode enables dragging and hides the unselected layout and its
                // heading, so while editing only reordering and removal of selected tags are
                // possible.
                if (!isEdit){
                    select_tab_edit.setText(R.string.done);
                    mSelectedTagLayout.setEdit(true);
                    mSelectedTagLayout.setDragEnable(true);
                    isEdit = true;

                    mUnSelectedTagLayout.setVisibility(View.GONE);
                    add.setVisibility(View.GONE);
                    notice.setText(R.string.select_tab_drag);
                }else{
                    mSelectedTagLayout.setDragEnable(false);
                    mSelectedTagLayout.setEdit(false);
                    isEdit = false;

                    mUnSelectedTagLayout.setVisibility(View.VISIBLE);
                    add.setVisibility(View.VISIBLE);

                    notice.setText(R.string.select_tab_my);
                    select_tab_edit.setText(R.string.edit);
                }
                break;
            case R.id.select_tab_delete:
                // This button only leaves edit mode, restoring the same state as a second tap on
                // the edit button; outside edit mode it does nothing.
                if (isEdit){
                    mSelectedTagLayout.setDragEnable(false);
                    mSelectedTagLayout.setEdit(false);
                    isEdit = false;

                    mUnSelectedTagLayout.setVisibility(View.VISIBLE);
                    add.setVisibility(View.VISIBLE);

                    notice.setText(R.string.select_tab_my);
                    select_tab_edit.setText(R.string.edit);
                }
                break;
        }
    }
}
