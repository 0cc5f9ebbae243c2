/*
 * Loads the chat through BaseListActivity's Rows callback, one row per message holding the sender
 * label, the text and the time, and scrolls to the last row after each show. Sending posts the
 * message; on success it clears the box and reloads the whole list, so the new message appears as
 * the server returns it.
 */
package com.fenvera.games.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.ChatMessage;
import com.fenvera.games.models.Result;
import com.fenvera.games.models.response.ResList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's messages with support, oldest first, and a box to send one.
 */
public class ChatActivity extends BaseListActivity {
    public ChatActivity() {
        title = "Chat";
        // This layout must also hold toolbar and recycler_view for the base onCreate, plus
        // etMessage and btnSend.
        layout = R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and starts load() first, so the views found below
        // already exist.
        super.onCreate(savedInstanceState);
        EditText etMessage = findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            String message = etMessage.getText().toString();
            // Whitespace-only messages are refused, but an accepted message is sent untrimmed.
            if (message.trim().isEmpty()) {
                Toast.makeText(this, "Please type a message!", Toast.LENGTH_LONG).show();
            } else {
                sendChat(message, etMessage);
            }
        });
    }

    @Override
    protected void load() {
        apiService.getChat(Util.getUserId(this)).enqueue(new Rows<ResList<ChatMessage>, ChatMessage>() {
            @Override
            String[] row(ChatMessage m) {
                // Any sender other than "user" is labelled "Support".
                return new String[]{"user".equals(m.getSender()) ? "You" : "Support", m.getMessage(), m.getInserted_at()};
            }
        });
    }

    @Override
    protected void show(ArrayList<String[]> rows) {
        super.show(rows);
        // Jumps to the newest message, the last row because the list is oldest first.
        recyclerView.scrollToPosition(rows.size() - 1);
    }

    private void sendChat(String message, EditText etMessage) {
        showLoading();
        apiService.sendChat(Util.getUserId(this), message).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus()) {
                        // The box is cleared only on success, so a rejected message stays there to
                        // retry.
                        etMessage.setText("");
                        load();
                    } else {
                        Toast.makeText(ChatActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                hideLoading();
                Toast.makeText(ChatActivity.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
                Log.e("CallApi", t.toString());
            }
        });
    }
}
