/*
 * Stand-in for the image picker library, which no registry serves. It lists the image files of
 * the device's Pictures folder; a tap returns RESULT_OK with "select_result", the list of the
 * chosen files' paths (one in single mode, select_count_mode 0; in multi mode, 1, taps add to the
 * choice and the button returns it). Back cancels and returns nothing. The device's camera is not
 * part of the stand-in, so "show_camera" is read but offers nothing.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;

	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> chosen = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final boolean single = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == MODE_SINGLE;
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Only image files directly in the Pictures folder are listed, not its subfolders, unlike
		// the library, which gathers images from the device's media store; a missing or unreadable
		// folder gives null here and leaves the list empty.
		File[] files = folder.listFiles();
		ArrayList<String> names = new ArrayList<String>();
		if (files != null) {
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					paths.add(file.getAbsolutePath());
					names.add(file.getName());
				}
			}
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final ListView list = new ListView(this);
		list.setId(android.R.id.list);
		list.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_1
				: android.R.layout.simple_list_item_multiple_choice, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Multi mode puts no limit on how many paths are chosen, unlike the library, which
				// caps the choice at its select count.
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else {
					chosen.add(path);
				}
				if (single) {
					finishWithResult();
				}
			}
		});
		if (!single) {
			Button done = new Button(this);
			done.setText(android.R.string.ok);
			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult();
				}
			});
			root.addView(done);
		}
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private void finishWithResult() {
		if (chosen.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(chosen));
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
