/*
 * Shows one conversation's messages as a list and lets the user reply. The conversation is found
 * by the UUID extra in onBackendConnected, and the screen closes when nothing matches.
 * refreshUiReal then marks it read if it has unread messages and copies its messages into
 * mMessages, which MessageAdapter reads. Sending needs a loaded conversation, a bound service flag
 * and a body that is not blank after trimming.
 */
package com.obrirel.xss.im.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.im.main.entities.Conversation;
import com.obrirel.xss.im.main.entities.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话：显示消息，打开时标为已读，可以在输入框里回复。
 */
public class ConversationActivity extends XmppActivity {

    /** The conversation's {@link Conversation#getUuid()}. */
    public static final String EXTRA_UUID = "uuid";

    /**
     * List of messages that backs the adapter; refreshUiReal clears and refills it instead of
     * handing the adapter the conversation's own list.
     */
    private final List<Message> mMessages = new ArrayList<>();
    /**
     * Stays null until onBackendConnected finds a match; the send button and refreshUiReal both do
     * nothing while it is null.
     */
    private Conversation mConversation;
    private MessageAdapter mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInput = findViewById(R.id.message_input);
        findViewById(R.id.message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = mInput.getText().toString().trim();
                // Input of only whitespace trims to empty and is ignored. The field is cleared
                // only after sendMessage was called, so the typed text stays when the service is
                // not bound.
                if (mConversation != null && xmppConnectionServiceBound && !body.isEmpty()) {
                    xmppConnectionService.sendMessage(mConversation, body);
                    mInput.setText("");
                }
            }
        });
        ListView listView = findViewById(R.id.message_list);
        mAdapter = new MessageAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onBackendConnected() {
        String uuid = getIntent().getStringExtra(EXTRA_UUID);
        // The loop does not stop at the first match, so if several conversations share the UUID
        // the last one wins. A missing extra gives a null uuid, which equals no UUID, so the
        // screen closes.
        for (Conversation conversation : xmppConnectionService.getConversations()) {
            if (conversation.getUuid().equals(uuid)) {
                mConversation = conversation;
            }
        }
        if (mConversation == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.im_title)).setText(mConversation.getName());
        refreshUiReal();
    }

    @Override
    protected void refreshUiReal() {
        if (mConversation == null) {
            return;
        }
        // The check skips markRead when nothing is unread; otherwise every refresh that finds
        // unread messages calls it again.
        if (mConversation.unreadCount() > 0) {
            xmppConnectionService.markRead(mConversation);
        }
        mMessages.clear();
        mMessages.addAll(mConversation.getMessages());
        mAdapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; the cast assumes the root of item_im_message is a
            // TextView.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_message, parent, false);
            }
            Message message = getItem(position);
            view.setText(message.getBody());
            // Outgoing messages align to the end side and incoming ones to the start side. Gravity
            // is set on every bind because a recycled row keeps its previous value.
            view.setGravity(message.isOutgoing() ? android.view.Gravity.END : android.view.Gravity.START);
            return view;
        }
    }
}
