/*
 * Builds the screen in code: a description box of at least three lines above a four-column photo
 * grid, stacked vertically. The grid's adapter is built over the photos list. When photos are
 * confirmed while this screen is held in PhotoSelector.sendLogActivity, PhotoSelectActivity clears
 * and refills that list and then notifies the adapter.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;

import app.adapter.AddImageAdapter;
import app.model.bean.PhotoItem;

/**
 * Diagnosis feedback: the user describes the problem and adds photos (the last tile of the grid
 * adds one).
 */
public class SendDiagnosticLogActivity1 extends Activity {
    public EditText descriptionEdit;
    public GridView photoGrid;
    /**
     * Public, like adapter, because PhotoSelectActivity refills this list and notifies the adapter
     * from outside.
     */
    public ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    public AddImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.send_diagnostic_log);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        descriptionEdit = new EditText(this);
        descriptionEdit.setHint(R.string.send_diagnostic_log_hint);
        descriptionEdit.setMinLines(3);
        photoGrid = new GridView(this);
        photoGrid.setNumColumns(4);
        adapter = new AddImageAdapter(this, photos);
        photoGrid.setAdapter(adapter);
        layout.addView(descriptionEdit);
        layout.addView(photoGrid);
        setContentView(layout);
    }
}
