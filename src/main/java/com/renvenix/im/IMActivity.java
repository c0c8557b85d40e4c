package com.renvenix.im;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.im.fragment.DefaultFragment;
import com.renvenix.im.fragment.WebRemoteFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.ChatManager;
import app.core.listener.ChatEventListener;
import app.core.listener.ChatExtraListener;

/**
 * The remote diagnosis and chat screen: a list page on the left (web remote, friends, messages) and the
 * page it opens on the right (a chat, a user, the default page). The pages switch through the chat
 * manager: an event names the left page, an extra the right one, by fragment class name.
 */
public class IMActivity extends BaseActivity implements ChatEventListener, ChatExtraListener {
    /** The left page to start with, by class name (default: web remote). */
    public static final String EXTRA_PAGE = "im_page";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        setTitle(R.string.personal_infomation_remote_diagnose);
        if (savedInstanceState == null) {
            String left = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PAGE);
            showLeft(TextUtils.isEmpty(left) ? getDefaultPage() : left, getIntent() == null ? null : getIntent().getExtras());
            showRight(DefaultFragment.class.getName(), null);
        }
    }

    /** The left page shown first. */
    public String getDefaultPage() {
        return WebRemoteFragment.class.getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatManager manager = ChatManager.getInstance(this);
        manager.setEventListener(this);
        manager.setExtraListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatManager manager = ChatManager.getInstance(this);
        if (manager.chatEventListener == this) {
            manager.setEventListener(null);
        }
        if (manager.extraListener == this) {
            manager.setExtraListener(null);
        }
    }

    @Override
    public void onEvent(String ev_code, Bundle params) {
        showLeft(ev_code, params);
    }

    @Override
    public void onExtra(String ev_code, Bundle params) {
        showRight(ev_code, params);
    }

    /** The chat data changed: the contacts and counts are synced again. */
    @Override
    public void onDataRefresh() {
        ChatManager.getInstance(this).requestSync(40021);
    }

    public void showLeft(String name, Bundle args) {
        show(R.id.im_fragment_left, name, args);
    }

    public void showRight(String name, Bundle args) {
        show(R.id.layout_fragment_contanier_right, name, args);
    }

    private void show(int containerId, String name, Bundle args) {
        if (isFinishing()) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, name, args);
        getFragmentManager().beginTransaction().replace(containerId, fragment, name).commitAllowingStateLoss();
    }
}
