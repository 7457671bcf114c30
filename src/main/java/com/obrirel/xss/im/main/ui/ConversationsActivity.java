/*
 * Lists the conversations that are available and belong to an enabled account, each with its name,
 * latest message body and an unread badge. Tapping a row opens ConversationActivity with that
 * conversation's UUID. refreshUiReal rebuilds the filtered mConversations from the service's
 * conversations and notifies ConversationAdapter, which reads that list. onBackendConnected only
 * triggers this first refresh, and an empty list shows the conversation_empty view instead.
 */
package com.obrirel.xss.im.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.im.main.entities.Conversation;
import com.obrirel.xss.im.main.entities.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：已启用账号的未关闭会话，显示名称、最后一条消息和未读数，点一下打开会话。
 */
public class ConversationsActivity extends XmppActivity {

    /**
     * Filtered list that the adapter and the click handler both index into; positions refer to
     * this list, not to the service's full list.
     */
    private final List<Conversation> mConversations = new ArrayList<>();
    private ConversationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);

        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.conversation_list);
        mAdapter = new ConversationAdapter();
        listView.setAdapter(mAdapter);
        // While the adapter reports zero rows, the ListView shows this view in place of the list.
        listView.setEmptyView(findViewById(R.id.conversation_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores any position outside mConversations, so the get call below cannot throw.
                if (position < mConversations.size()) {
                    Intent intent = new Intent(ConversationsActivity.this, ConversationActivity.class);
                    // Only the UUID goes into the intent; ConversationActivity looks the
                    // conversation up again in the service.
                    intent.putExtra(ConversationActivity.EXTRA_UUID, mConversations.get(position).getUuid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onBackendConnected() {
        refreshUiReal();
    }

    @Override
    protected void refreshUiReal() {
        // Without the service there is nothing to list, and the rows shown before are kept.
        if (xmppConnectionService == null) {
            return;
        }
        mConversations.clear();
        for (Conversation conversation : xmppConnectionService.getConversations()) {
            // Conversations with any other status, and those whose account is disabled, are left
            // out.
            if (conversation.getStatus() == Conversation.STATUS_AVAILABLE
                    && conversation.getAccount().isEnabled()) {
                mConversations.add(conversation);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_conversation, parent, false);
            }
            Conversation conversation = getItem(position);
            TextView name = view.findViewById(R.id.conversation_name);
            TextView unread = view.findViewById(R.id.conversation_unread);
            TextView last = view.findViewById(R.id.conversation_last);
            name.setText(conversation.getName());
            Message message = conversation.getLatestMessage();
            // A conversation with no messages shows an empty preview. The text is set on every
            // bind so a recycled row does not keep an old preview.
            last.setText(message == null ? "" : message.getBody());
            int count = conversation.unreadCount();
            if (count > 0) {
                unread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the label: 150 shows "99+", while 42 shows "42".
                unread.setText(count > 99 ? "99+" : String.valueOf(count));
            } else {
                // GONE hides the badge without reserving its space. It must be reset here because
                // a recycled row may still have the badge visible.
                unread.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
