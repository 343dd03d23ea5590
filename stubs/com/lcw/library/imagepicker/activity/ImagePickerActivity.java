// Stand-in for the ImagePicker library's picker screen: lists the device's pictures (MediaStore), lets the user tick up
// to maxCount of them and hands their paths back as "selectItems". The camera is a device and is not offered.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;

/**
 * Unlike the library's thumbnail grid, this screen shows image paths as plain text rows and never
 * uses the ImageLoader; onlyTakePhoto and showCamera are not read, so no camera entry appears, and
 * ticks beyond maxCount are dropped in list order when the button is pressed.
 */
public class ImagePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        int maxCount = getIntent().getIntExtra("maxCount", 1);
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size() && selected.size() < maxCount; i++) {
                if (checked.get(i)) {
                    selected.add(paths.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, selected));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list);
        setContentView(root);
    }
}
