package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Pager adapter with one page per cursor row: each page is the fragment that createFragment makes
 * for its row, placed in the pager through the FragmentManager.
 */
public abstract class CursorPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private Cursor cursor;

	public CursorPagerAdapter(Context context, FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Makes the page for the row the cursor is moved to.
	 */
	public abstract Fragment createFragment(Cursor item);

	public Cursor getCursor() {
		return cursor;
	}

	/**
	 * Takes the new rows and has the pager show them; the old cursor is left to its owner.
	 */
	public void swapCursor(Cursor newCursor) {
		cursor = newCursor;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// createFragment reads the row the cursor stands on, so the move must come first.
		cursor.moveToPosition(position);
		Fragment fragment = createFragment(cursor);
		fragmentManager.add(container.getId(), fragment);
		// The fragment is the page's key object. destroyItem receives it back to remove it.
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentManager.remove((Fragment) object);
	}
}
