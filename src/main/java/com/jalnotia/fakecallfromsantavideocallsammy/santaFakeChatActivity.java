/*
 * Keeps the conversation in messages, the list the ArrayAdapter shows. Each accepted send appends
 * two entries, the user's line and then Santa's, and refreshes the adapter. nextAnswer indexes the
 * santa_answers string array and wraps around, so the answers repeat in the same order.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Chat with Santa: each sent message is added to the conversation and Santa answers with the next
 * of his lines.
 */
public class santaFakeChatActivity extends AppCompatActivity {
    ListView chatlist;
    EditText chatmessage;
    Button chatsend;
    ArrayList<String> messages = new ArrayList<>();
    ArrayAdapter<String> chatAdapter;
    String[] answers;
    int nextAnswer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.santa_chat);
        chatlist = findViewById(R.id.chatlist);
        chatmessage = findViewById(R.id.chatmessage);
        chatsend = findViewById(R.id.chatsend);
        answers = getResources().getStringArray(R.array.santa_answers);
        chatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        chatlist.setAdapter(chatAdapter);

        chatsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a message of only spaces count as empty, so it is refused with a
                // toast and nothing is added.
                String message = chatmessage.getText().toString().trim();
                if (message.isEmpty()) {
                    Toast.makeText(santaFakeChatActivity.this, "Please write a message", Toast.LENGTH_SHORT).show();
                    return;
                }
                messages.add("You: " + message);
                // Santa's lines come in turn, starting again after the last one.
                messages.add("Santa: " + answers[nextAnswer]);
                // With three answers, the index runs 0, 1, 2, 0, and so on; the array must hold at
                // least one line.
                nextAnswer = (nextAnswer + 1) % answers.length;
                // The adapter wraps the same list object, so this notification is what makes the
                // two new rows appear.
                chatAdapter.notifyDataSetChanged();
                chatmessage.setText("");
            }
        });
    }
}
