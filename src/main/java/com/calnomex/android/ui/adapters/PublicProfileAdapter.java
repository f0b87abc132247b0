/*
 * Builds a profile menu from items added with addItem, each a text, an icon resource and an id
 * kept in a parallel list. Rows of row_public_profile are reused through a ViewHolder in their
 * tag. Each icon gets a background colour picked by position from a fixed cycle.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

import java.util.ArrayList;

public class PublicProfileAdapter extends BoilerplateArrayAdapter<PublicProfileAdapter.Item> {

	public static final int INDEX_HOLLA = 0;
	public static final int INDEX_PHOTOS = 1;
	public static final int INDEX_BLOCK = 2;
	public static final int INDEX_QR = 3;

	private static final String TAG = "PublicProfileAdapter";

	private final int[] colors = { R.color.main_color_3, R.color.main_color_2, R.color.main_color_1, R.color.main_color_4, R.color.main_color_5, R.color.main_color_3 };

	private ArrayList<Integer> mIds = new ArrayList<Integer>();

	/**
	 * Reads the id list one step behind the position: 0 gives -1, and position 2 gives the id of
	 * the second item added.
	 */
	public int getId(int position) {
		return position > 0 ? mIds.get(position - 1) : -1;
	}

	/**
	 * Adding to both lists together keeps mIds index-aligned with mData.
	 */
	public void addItem(String text, int icon, int id) {
		mData.add(new Item(text, icon));
		mIds.add(id);
	}

	@Override
	public View getView(int position, View cv, ViewGroup vg) {

		View view;
		ViewHolder holder;

		if (cv == null) {
			view = View.inflate(vg.getContext(), R.layout.row_public_profile, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = cv;
			holder = (ViewHolder) view.getTag();
		}
		PublicProfileAdapter.Item item = mData.get(position);
		holder.icon.setImageResource(item.icon);
		holder.text.setText(item.text);

		// colors has six entries; from position 6 on they repeat.
		holder.icon.setBackgroundResource(colors[position % colors.length]);

		if (position == mData.size()) {
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The current bottom padding plus 6 is set on all four sides, e.g. 4 becomes 10 on
			// each.
			int padding = holder.icon.getPaddingBottom() + 6;
			holder.icon.setPadding(padding, padding, padding, padding);
			view.setBackgroundResource(R.color.Gainsboro);
		}
		return view;
	}

	static class ViewHolder {

		@InjectView(R.id.text) TextView text;
		@InjectView(R.id.icon) ImageView icon;

		ViewHolder(View v) {
			Views.inject(this, v);
		}
	}

	static class Item {
		public String text;
		public int icon;

		Item(String text, int icon) {
			this.icon = icon;
			this.text = text;
		}
	}
}
