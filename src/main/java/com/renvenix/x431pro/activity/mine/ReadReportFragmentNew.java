/*
 * Reads the path and an optional title from the arguments and fills the view at once. A missing
 * file gives a message, a .jpg or .png file shows its decoded image, and any other file shows its
 * text.
 */
package com.renvenix.x431pro.activity.mine;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.io.File;

import app.util.FileUtil;

/**
 * Shows a saved report that is no PDF ("report_name"): a picture report (.jpg) as its image, any
 * other as its text.
 */
public class ReadReportFragmentNew extends BaseFragment {
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_report, container, false);
        // Without arguments both keys read as null, which leads to the missing-file message.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String path = args.getString("report_name");
        String title = args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        TextView content = (TextView) view.findViewById(R.id.tv_report_content);
        ImageView image = (ImageView) view.findViewById(R.id.iv_report_image);
        // Also rejects a path that names a directory, since isFile is false for one.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            content.setText(R.string.report_file_unexists);
        } else if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png")) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            image.setVisibility(View.VISIBLE);
        } else {
            String text = FileUtil.readFile(path);
            // A null read shows as empty text.
            content.setText(text == null ? "" : text);
        }
        return view;
    }
}
