/*
 * Turns each cursor row into a fragment page whose arguments hold that row's values for the
 * projection columns, and adds one fixed end fragment after the last row. swapCursor replaces the
 * cursor and calls notifyDataSetChanged, which asks getItemPosition where each old page now
 * belongs.
 */
package com.lorbetia.android.study.core;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page a cursor row, a new F whose arguments hold the row's projection columns as strings
 * under the columns' names, then one more page: the end fragment.
 */
public class CursorPagerAdapter<F extends Fragment> extends FragmentStatePagerAdapter {

	private final Class<F> fragmentClass;
	private final String[] projection;
	private Cursor cursor;
	private Fragment endFragment;

	public CursorPagerAdapter(FragmentManager fragmentManager, Class<F> fragmentClass, String[] projection, Cursor cursor) {
		super(fragmentManager);
		this.fragmentClass = fragmentClass;
		this.projection = projection;
		this.cursor = cursor;
	}

	public void setEndFragment(Fragment endFragment) {
		this.endFragment = endFragment;
	}

	@Override
	public Fragment getItem(int position) {
		// The page at position getCount of the cursor is the extra last one. For example, 10 rows
		// give pages 0 to 9 from rows and page 10 as endFragment, which is null unless
		// setEndFragment ran first.
		if (position == cursor.getCount()) {
			return endFragment;
		}
		cursor.moveToPosition(position);
		Bundle args = new Bundle();
		for (String column : projection) {
			args.putString(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
		}
		F fragment;
		try {
			// newInstance needs a public no-argument constructor on F; without one the failure is
			// rethrown as an IllegalStateException.
			fragment = fragmentClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot make a " + fragmentClass.getName(), e);
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// Without a cursor there are no pages at all, not even the end one.
		return cursor == null ? 0 : cursor.getCount() + 1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Row pages are made anew from a new cursor and the one end fragment moves to the new end;
		// without a cursor (the loader is reset as the activity ends) the pages stay as they are.
		if (cursor == null) {
			return POSITION_UNCHANGED;
		}
		return object == endFragment ? getCount() - 1 : POSITION_NONE;
	}

	public void swapCursor(Cursor cursor) {
		this.cursor = cursor;
		notifyDataSetChanged();
	}
}
