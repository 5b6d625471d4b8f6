/*
 * Prints the visible view tree of the launched home screen, one line per view, indented two spaces
 * per level.
 */
package com.lorbetia.android.study.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): opens the app under Robolectric as Android would, through the launcher
 * activity named in the manifest, and prints what its screen shows. Run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		print(App.start().getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		// A view with no id (View.NO_ID is -1) prints no name; other ids are printed by their
		// resource entry name.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Each line gives the class name, then the id, then any TextView text in quotes.
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@After
	public void close() {
		App.closeAll();
	}
}
