package com.telteza.chestx_raytraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Draws a SectionItem as a header row with its icon and an EntryItem as a plain row; header rows
 * are not enabled, so they take no taps.
 */
public class EntryAdapter extends ArrayAdapter<Item> {
	private final LayoutInflater inflater;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Must be false, or the ListView does not ask isEnabled for each position.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);
		TextView row;
		if (item.isSection()) {
			SectionItem section = (SectionItem) item;
			// convertView is never reused, so every call inflates a new row of the right kind.
			row = (TextView) inflater.inflate(R.layout.list_item_section, parent, false);
			row.setText(section.title);
			// The icon goes on the left; the zeros leave the other sides without a drawable.
			row.setCompoundDrawablesWithIntrinsicBounds(section.drawableID, 0, 0, 0);
		} else {
			row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			row.setText(((EntryItem) item).title);
		}
		return row;
	}
}
