/*
 * Loads one account by the address in the jid extra, shows its settings in a form and writes them
 * back on save. onBackendConnected fills the form only once, so later calls keep what the user
 * typed. An address that cannot be parsed or has no account shows a toast and closes the screen.
 * saveAccount checks the port, copies the form into the account and passes it to the service, and
 * closes only when the update succeeds.
 */
package com.obrirel.xss.im.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.utils.ToastHelper;

/**
 * 查看和修改一个聊天账号。extra "jid" 是账号的地址，"init" 为 true 表示账号刚建好。
 */
public class EditAccountActivity extends XmppActivity {

    public static final String EXTRA_JID = "jid";
    /**
     * When true the title reads as a new account; a missing extra counts as false and the edit
     * title is used.
     */
    public static final String EXTRA_INIT = "init";

    private TextView mJid;
    private EditText mDisplayName;
    private EditText mPassword;
    private EditText mHostname;
    private EditText mPort;
    private CheckBox mEnabled;

    /**
     * Set once in onBackendConnected; saving does nothing until it is set.
     */
    private Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);

        TextView title = findViewById(R.id.im_title);
        title.setText(getIntent().getBooleanExtra(EXTRA_INIT, false)
                ? R.string.im_new_account : R.string.im_edit_account);
        mJid = findViewById(R.id.account_jid);
        mDisplayName = findViewById(R.id.account_display_name);
        mPassword = findViewById(R.id.account_password);
        mHostname = findViewById(R.id.account_hostname);
        mPort = findViewById(R.id.account_port);
        mEnabled = findViewById(R.id.account_enabled);

        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.account_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAccount();
            }
        });
    }

    @Override
    protected void onBackendConnected() {
        // The account is already loaded, so the form is not filled again and any edits stay.
        if (mAccount != null) {
            return;
        }
        Jid jid;
        try {
            // A malformed address makes Jid.of throw IllegalArgumentException. The jid is then set
            // to null and left to the lookup below.
            jid = Jid.of(getIntent().getStringExtra(EXTRA_JID));
        } catch (IllegalArgumentException e) {
            jid = null;
        }
        mAccount = xmppConnectionService.findAccountByJid(jid);
        // No matching account means there is nothing to edit, so the user sees a toast and the
        // screen closes.
        if (mAccount == null) {
            ToastHelper.toastLongMessage(getString(R.string.im_account_not_found));
            finish();
            return;
        }
        mJid.setText(mAccount.getJid().toString());
        mDisplayName.setText(mAccount.getDisplayName());
        mPassword.setText(mAccount.getPassword());
        mHostname.setText(mAccount.getHostname());
        mPort.setText(String.valueOf(mAccount.getPort()));
        mEnabled.setChecked(mAccount.isEnabled());
    }

    /**
     * Nothing is redrawn on refresh, so the form keeps the user's unsaved edits.
     */
    @Override
    protected void refreshUiReal() {
    }

    private void saveAccount() {
        if (mAccount == null || !xmppConnectionServiceBound) {
            return;
        }
        // The port must parse and lie in 1..65535. "5222" passes, while "abc" (parsed as -1), "0"
        // and "70000" are rejected with a toast and the account is not changed.
        int port;
        try {
            port = Integer.parseInt(mPort.getText().toString().trim());
        } catch (NumberFormatException e) {
            port = -1;
        }
        if (port <= 0 || port > 65535) {
            ToastHelper.toastShortMessage(getString(R.string.im_invalid_port));
            return;
        }
        String hostname = mHostname.getText().toString().trim();
        mAccount.setDisplayName(mDisplayName.getText().toString().trim());
        // The password is stored untrimmed, so leading and trailing spaces are kept; the other
        // text fields are trimmed.
        mAccount.setPassword(mPassword.getText().toString());
        // A blank hostname is stored as null, not as an empty string.
        mAccount.setHostname(TextUtils.isEmpty(hostname) ? null : hostname);
        mAccount.setPort(port);
        // 选项 1：账号停用
        mAccount.setOption(Account.OPTION_DISABLED, !mEnabled.isChecked());
        // The account object has already been changed in memory before this call. On failure a
        // toast shows and the screen stays open with the edits.
        if (xmppConnectionService.updateAccount(mAccount)) {
            finish();
        } else {
            ToastHelper.toastShortMessage(getString(R.string.unable_to_update_account));
        }
    }
}
