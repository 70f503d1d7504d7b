/*
 * Hosts the chat screen for one topic. onCreate reads a Parcelable topic and a trigger string from
 * the launching intent, shows the topic's title in the toolbar, and attaches ChatClickListener to
 * the back and settings icons with codes 0 and 1. It then puts a ChatFragment, built from the same
 * topic and trigger, into the container. View lookups go through a map that is created on first
 * use, so each view found is reused on later calls.
 */
package com.draviria.joyride.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.draviria.joyride.R;
import com.draviria.joyride.chat.model.topic.Topic;

import java.util.HashMap;

import app.ViewIds;
import chat.window.ChatFragment;

import unnamed.ChatClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ChatActivity extends AppCompatActivity {

    public Topic topic;
    public String trigger;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_layout);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        // The topic may be missing from the intent; then the title is left as the layout set it
        // and the fragment receives a null topic.
        topic = getIntent().getParcelableExtra("ARGS_TOPIC");
        trigger = getIntent().getStringExtra("ARGS_TRIGGER");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.setDisplayShowTitleEnabled(false);
        if (topic != null) {
            TextView tv_chat_title = (TextView) _$_findCachedViewById(ViewIds.tv_chat_title);
            Intrinsics.checkExpressionValueIsNotNull(tv_chat_title, "tv_chat_title");
            tv_chat_title.setText(topic != null ? topic.getTitle() : null);
        }

        ((ImageView) _$_findCachedViewById(ViewIds.img_back_arrow)).setOnClickListener(new ChatClickListener(0, this));

        ((ImageView) _$_findCachedViewById(ViewIds.iv_settings)).setOnClickListener(new ChatClickListener(1, this));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "supportFragmentManager.beginTransaction()");
        // replace drops any fragment already in the container, so a recreated activity ends up
        // with one fresh ChatFragment rather than two stacked ones.
        transaction.replace(R.id.container, ChatFragment.newInstance(topic, trigger)).commit();
    }

    /**
     * Stores each lookup by id. A null result is stored too, but get then returns null, so the
     * next call searches again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
