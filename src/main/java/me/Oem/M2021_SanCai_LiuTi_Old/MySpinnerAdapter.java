/*
 * Resizes each row view the base adapter returns, both in the closed spinner and in its drop-down,
 * whenever g_iTextSize is set.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner rows of plain strings; a non-zero g_iTextSize sets their text size in sp.
 */
class MySpinnerAdapter extends ArrayAdapter<String> {
	/**
	 * Read each time a row is handed out, so a change shows on rows drawn after it; 0 keeps the
	 * layout's size.
	 */
	public int g_iTextSize = 0;

	public MySpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SetSize(super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return SetSize(super.getDropDownView(position, convertView, parent));
	}

	private View SetSize(View v) {
		if (g_iTextSize != 0 && v instanceof TextView)
			((TextView) v).setTextSize(g_iTextSize);
		return v;
	}
}
