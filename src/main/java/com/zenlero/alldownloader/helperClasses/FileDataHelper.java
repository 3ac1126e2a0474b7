/*
 * Formats file sizes and durations for display and builds two file UI pieces: a popup list
 * offering Properties, Rename and Delete, and a rename dialog around a text field the caller
 * supplies. The caller shows both and handles the choices.
 */
package com.zenlero.alldownloader.helperClasses;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.zenlero.alldownloader.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileDataHelper {
	/**
	 * Finds the power of 1024 from the base-1024 logarithm, then prints at most one decimal. For
	 * example, 1536 gives 1 group and 1.5 KB, and 1023 gives 1,023 B. Zero or negative sizes give
	 * 0.
	 */
	public static String getFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	/**
	 * Takes milliseconds. For 3,725,000, the 125,000 left after whole hours gives 2 minutes and 5
	 * seconds, and the variable is then reused for the 1 hour, so the result is 01:02:05. Under an
	 * hour the result would be 02:05.
	 */
	public static String getFileDurationFormated(int duration) {
		int milliseconds = duration % (60 * 60 * 1000);
		int minutes = (milliseconds / (60 * 1000));
		int seconds = ((milliseconds % (60 * 1000)) / 1000);
		milliseconds = duration / (60 * 60 * 1000);

		if (milliseconds > 0) {
			return String
					.format("%02d:%02d:%02d", milliseconds, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

	public ListPopupWindow createFileSelectionOptions(Context context,
			View anchor) {
		ListPopupWindow popupWindow = new ListPopupWindow(context);
		
		 List<HashMap<String, Object>> fileOptionsList = new ArrayList<HashMap<String, Object>>();
		if (fileOptionsList.isEmpty()) {

			fileOptionsList.clear();
	        HashMap<String, Object> item = new HashMap<String, Object>();
	        item.put("item_title", "Properties");
	        fileOptionsList.add(item);

	        item = new HashMap<String, Object>();
	        item.put("item_title", "Rename");
	        fileOptionsList.add(item);

	        item = new HashMap<String, Object>();
	        item.put("item_title", "Delete");
	        fileOptionsList.add(item);
	        
		}

		SimpleAdapter adapter = new SimpleAdapter(
				context,fileOptionsList,
				R.layout.mr_media_route_chooser_dialog, 
				new String[] { "item_title" }, 
				new int[] { R.id.laylock });

		popupWindow.setAnchorView(anchor);
		popupWindow.setAdapter(adapter);
		
		float density = context.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Converts 130 dp to pixels and rounds, for example 260 at density 2. The offset then
		// lines the popup's right edge up with the anchor's right edge.
		popupWindow.setWidth((int) (130 * density + 0.5f));
		popupWindow.setHorizontalOffset(anchor.getWidth()
				- popupWindow.getWidth());

		
		return popupWindow;
	}

	/**
	 * Neither button has a listener, so either one just closes the dialog; the caller reads the
	 * new name from editText.
	 */
	public AlertDialog createRenameDialog(Context context, String oldName, EditText editText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rename file");

		editText.setText(oldName);
		builder.setView(editText);
		builder.setPositiveButton("Ok", null);
		builder.setNegativeButton("Cancel", null);
		
		return builder.create();
	}
}
