/*
 * Wires up the chat input bar's buttons. with() starts a builder, the bind and set methods store
 * the views, and build() attaches the click listeners. Send posts the trimmed text on EventBus,
 * the voice button switches between the voice bar and the text field, and the add button toggles
 * the function panel. The voice button hides the keyboard when it switches to voice, and the add
 * button hides it on every press.
 */
package com.elrolix.peoplesafety.Tools.imui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The input bar of the chat room: the send button posts the typed text as a MessageInfo on the
 * EventBus (the room sends it), the voice button swaps the text field for the hold-to-talk bar,
 * the add button opens the function panel (camera, album, video); the content list closes them.
 */
public class EmotionInputDetector {
    private final Activity activity;
    private View emotionView;
    private View contentView;
    private EditText editText;
    private View sendButton;
    private View voiceButton;
    private View addButton;
    private View voiceLayout;
    private View musicAnim;
    private View functionLayout;

    private EmotionInputDetector(Activity activity) {
        this.activity = activity;
    }

    public static EmotionInputDetector with(Activity activity) {
        return new EmotionInputDetector(activity);
    }

    public EmotionInputDetector setEmotionView(View view) {
        emotionView = view;
        return this;
    }

    public EmotionInputDetector bindToContent(View view) {
        contentView = view;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText view) {
        editText = view;
        return this;
    }

    public EmotionInputDetector bindToSendButton(View view) {
        sendButton = view;
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(View view) {
        voiceButton = view;
        return this;
    }

    public EmotionInputDetector bindToAddButton(View view) {
        addButton = view;
        return this;
    }

    public EmotionInputDetector bindTiVoiceLlnearLayout(View view) {
        voiceLayout = view;
        return this;
    }

    public EmotionInputDetector bindMusicAnim(View view) {
        musicAnim = view;
        return this;
    }

    public EmotionInputDetector bindPublicFunction(View view) {
        functionLayout = view;
        return this;
    }

    /**
     * The send, voice and add buttons, the voice layout, the text field and the function panel
     * must all be bound before this is called, because the listeners set here use them. Returns
     * the same detector.
     */
    public EmotionInputDetector build() {
        sendButton.setOnClickListener(v -> send());
        voiceButton.setOnClickListener(v -> {
            // voice is true when the voice bar is hidden, so one press shows the bar and hides the
            // text field and keyboard, and the next press turns both back.
            boolean voice = voiceLayout.getVisibility() != View.VISIBLE;
            voiceLayout.setVisibility(voice ? View.VISIBLE : View.GONE);
            editText.setVisibility(voice ? View.GONE : View.VISIBLE);
            if (voice) hideSoftInput();
        });
        addButton.setOnClickListener(v -> {
            // Flips the panel's visibility, then always hides the keyboard.
            functionLayout.setVisibility(functionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            hideSoftInput();
        });
        return this;
    }

    private void send() {
        String text = editText.getText().toString().trim();
        // Blank or whitespace-only input posts nothing.
        if (TextUtils.isEmpty(text)) return;
        // Only the content is set; every other field keeps its default.
        MessageInfo info = new MessageInfo();
        info.setContent(text);
        EventBus.getDefault().post(info);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text field's window token; a missing input service is skipped.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
