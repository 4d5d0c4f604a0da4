/*
 * Renders one numbered list row per question name and colours each row by a parallel list of
 * results. Entry i of recentCorrects decides the colour of row i, so that list needs at least as
 * many entries as values.
 */
package com.telteza.chestx_raytraining;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MySimpleArrayAdapter extends ArrayAdapter<String> {
	private static final String TAG = "XRAYLOG";
	private final Context context;
	private final List<String> values;
	/**
	 * Parallel to values: entry i says whether question i was last answered correctly. Entries
	 * must be non-null, because getView unboxes them in an if.
	 */
	private final List<Boolean> recentCorrects;
	
	public MySimpleArrayAdapter(Context context, List<String> values, List<Boolean> recentCorrects) {
		super(context, R.layout.list_entry, values);
		this.context = context;
		this.values = values;
		this.recentCorrects = recentCorrects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so no text or colour
		// carries over from a recycled row.
		View rowView = inflater.inflate(R.layout.list_entry, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.question);
		TextView number = (TextView) rowView.findViewById(R.id.question_number);
		textView.setText(values.get(position));
		// Rows are numbered from one, e.g. position 0 shows "1." and position 4 shows "5.".
		number.setText(Integer.toString(position + 1)+".");
		Log.i(TAG, values.get(position)+" is "+recentCorrects.get(position));
		// Text and number always share one ARGB colour, one literal for a correct result and
		// another for a wrong one.
		if (recentCorrects.get(position))  {
			textView.setTextColor(0xFF54B02B);
			number.setTextColor(0xFF54B02B);
		} else {
			textView.setTextColor(0xFFFE0000);
			number.setTextColor(0xFFFE0000);
		}
		return rowView;
	}	
}
