/*
 * Robolectric tests that reach the chat through the home screen's chat button, type into the
 * message box and press send, then check the rows the list shows and the toast for a blank
 * message. The shared static ad counter is reset before and after each test, so it starts at zero
 * and does not carry into other test classes.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    @After
    public void resetCounter() {
        santaFakeCall.intercount = 0;
    }

    /**
     * Opening the chat through the home button also checks that the button starts
     * santaFakeChatActivity; Robolectric only records the start, so the captured intent is used to
     * build the chat screen.
     */
    private static santaFakeChatActivity openChat() {
        santaMainActivity home = Robolectric.buildActivity(santaMainActivity.class).setup().get();
        home.findViewById(R.id.startchat).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(santaFakeChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(santaFakeChatActivity.class, intent).setup().get();
    }

    private static void send(santaFakeChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatmessage)).setText(text);
        chat.findViewById(R.id.chatsend).performClick();
    }

    @Test
    public void sentMessagesGetSantasAnswersInTurn() {
        santaFakeChatActivity chat = openChat();
        String[] answers = chat.getResources().getStringArray(R.array.santa_answers);
        send(chat, "Hello Santa");
        send(chat, "I want a bike");

        ListView list = chat.findViewById(R.id.chatlist);
        // A ListView creates child rows only after measure and layout; 480 by 2000 pixels is tall
        // enough for all four rows, so getChildCount equals the number of messages.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Two sends give four rows, each user line followed by the next answer: answers[0] and
        // then answers[1].
        String[] expected = {"You: Hello Santa", "Santa: " + answers[0], "You: I want a bike", "Santa: " + answers[1]};
        assertEquals(expected.length, list.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
        // The box is emptied after each send.
        assertEquals("", ((EditText) chat.findViewById(R.id.chatmessage)).getText().toString());
    }

    @Test // An empty (or blank) message is not sent
    public void emptyMessageIsNotSent() {
        santaFakeChatActivity chat = openChat();
        send(chat, "   ");
        // Three spaces trim to an empty message, so the adapter holds no rows.
        assertEquals(0, ((ListView) chat.findViewById(R.id.chatlist)).getAdapter().getCount());
        assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());
    }
}
