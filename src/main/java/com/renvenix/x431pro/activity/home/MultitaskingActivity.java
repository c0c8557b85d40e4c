package com.renvenix.x431pro.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431pro.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import core.base.ActivityStack;

/**
 * The screen that lists the open tasks for switching between them: the other open screens, newest
 * first, by their titles; a tap brings that screen to the front and closes this list.
 */
public class MultitaskingActivity extends BaseActivity {
    public final List<Activity> tasks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> titles = new ArrayList<>();
        List<Activity> open = ActivityStack.getInstance().getActivities();
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (activity != this && !activity.isFinishing()) {
                tasks.add(activity);
                titles.add(titleOf(activity));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MultitaskingActivity.this, tasks.get(position).getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });
        setContentView(list);
    }

    /** The title a screen shows in its title bar, else its window title. */
    private static String titleOf(Activity activity) {
        if (activity instanceof BaseActivity && ((BaseActivity) activity).titleResId != 0) {
            return activity.getString(((BaseActivity) activity).titleResId);
        }
        CharSequence title = activity.getTitle();
        return title == null ? activity.getClass().getSimpleName() : title.toString();
    }
}
