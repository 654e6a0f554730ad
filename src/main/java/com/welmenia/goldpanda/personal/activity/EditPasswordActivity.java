/*
 * Serves as the final step of registration or password recovery, selected by the ACTION extra,
 * which must be "regist" or "findpwd". The phone and check_code extras from the previous step must
 * come with it. In register mode a nickname row is shown and required; in recovery mode it is
 * hidden. Typing in any field only restyles the done button. The click handler does the real
 * validation, then calls regist or findPwd with the phone and check code and closes the screen on
 * success.
 */
package com.welmenia.goldpanda.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.LoginInfo;
import com.welmenia.goldpanda.net.APIUserClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;

public class EditPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Intent extra key whose value selects the mode; any value other than "regist" or "findpwd"
     * matches no branch, so no title is set and done submits nothing.
     */
    public static final String ACTION = "action";
    private TextView done;
    private String action;
    private EditText newPwdEx;
    private EditText surePwdEx;
    private EditText reg_edit_nike;
    private View reg_edit_nike_re;

    /**
     * Trimmed values captured at submit time; afterTextChanged reads its own untrimmed locals
     * instead.
     */
    private String newPwd;
    private String surePwd;
    private String nike;

    private String check_code;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_edit_password);
        initToolBar();

        action = getIntent().getStringExtra(ACTION);

        check_code = getIntent().getStringExtra("check_code");
        phone = getIntent().getStringExtra("phone");
        initView();

        if (action.equals("regist")) {
            setMTitle(getString(R.string.pass_sett));
            reg_edit_nike_re.setVisibility(View.VISIBLE);
            findViewById(R.id.reg_edit_nike_line).setVisibility(View.VISIBLE);

            // Only register mode swaps in its own hints; recovery keeps whatever hints the layout
            // defines.
            newPwdEx.setHint(getString(R.string.pass_hint1));
            surePwdEx.setHint(getString(R.string.pass_hint2));

        } else if (action.equals("findpwd")) {
            setMTitle(getString(R.string.forget_pwd));

            reg_edit_nike_re.setVisibility(View.GONE);
            findViewById(R.id.reg_edit_nike_line).setVisibility(View.GONE);
        }

    }

    private void initView() {
        done = (TextView) findViewById(R.id.done);
        newPwdEx = (EditText) findViewById(R.id.newPwd);
        surePwdEx = (EditText) findViewById(R.id.surePwd);
        reg_edit_nike = (EditText) findViewById(R.id.reg_edit_nike);
        // All three fields share this activity as their watcher, so a change in any of them
        // re-evaluates the button style.
        newPwdEx.addTextChangedListener(this);
        surePwdEx.addTextChangedListener(this);
        reg_edit_nike.addTextChangedListener(this);
        reg_edit_nike_re = findViewById(R.id.reg_edit_nike_re);
        done.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                // Checks run in the order nickname, length, match, and the first failure shows its
                // toast and returns.
                newPwd = newPwdEx.getText().toString().trim();
                surePwd = surePwdEx.getText().toString().trim();
                nike = reg_edit_nike.getText().toString().trim();

                if (action.equals("regist") && TextUtils.isEmpty(nike)) {
                    Toast.makeText(EditPasswordActivity.this, getString(R.string.please_nike), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length is counted after trimming, e.g. "  12345 " becomes "12345", 5 characters,
                // and is rejected; six or more pass.
                if (newPwd == null || surePwd == null || newPwd.length() < 6) {
                    Toast.makeText(EditPasswordActivity.this, getString(R.string.please_insert_pass), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compared after trimming, so "abc123" and "abc123 " count as the same password.
                if (!newPwd.equals(surePwd)) {
                    Toast.makeText(EditPasswordActivity.this, getString(R.string.please_insertsame_pass), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (action.equals("regist")) {
                    // The two empty strings are passed as they stand; on success the screen
                    // closes. Unlike findPwd below, no onError is overridden here, so this branch
                    // adds no failure toast of its own.
                    APIUserClient.get().regist(EditPasswordActivity.this, phone, newPwd, nike, "", "", check_code, new KCallback.KNetCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            showToast(getString(R.string.rogist_succe));
                            finish();
                        }
                    });
                } else if (action.equals("findpwd")) {
                    APIUserClient.get().findPwd(getActivity(), newPwd, phone, check_code, new KCallback.KNetCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            showToast(getString(R.string.pass_edit_succe));
                            finish();
                        }

                        @Override
                        public void onError(KBaseException e) {
                            // Recovery failures get an explicit toast, and the screen stays open
                            // for another attempt.
                            showToast(getString(R.string.pass_edit_fail));
                        }
                    });

                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Works on untrimmed text, so fields holding only spaces still switch the button to its
        // ready style, although onClick trims them and rejects the input.
        String newPwd = newPwdEx.getText().toString();
        String surePwd = surePwdEx.getText().toString();
        String nike = reg_edit_nike.getText().toString();

        if (action.equals("regist")) {
            if (TextUtils.isEmpty(newPwd)
                    || TextUtils.isEmpty(surePwd)
                    || TextUtils.isEmpty(nike)) {
                // Only the background changes; done stays clickable either way, so this is a
                // visual hint and not a guard.
                done.setBackgroundResource(R.drawable.bg_shape_btn_login);
            } else {
                done.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
            }
        } else if (action.equals("findpwd")) {
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(surePwd)) {
                done.setBackgroundResource(R.drawable.bg_shape_btn_login);
            } else {
                done.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
            }
        }
    }
}
