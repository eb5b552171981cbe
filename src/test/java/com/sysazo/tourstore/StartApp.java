/*
 * Starts the local backend, builds the splash activity through Robolectric's full lifecycle,
 * prints the visible text of its view tree and saves the rendered screen as a PNG. The backend
 * starts first so the URL properties it sets exist before the activity is built. Printing walks
 * the live decor view. Drawing then reuses that same view, giving it a fixed layout only when the
 * window left it unmeasured.
 */
package com.sysazo.tourstore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start command (README): the host's part of starting the app. It starts the backend replacement,
 * launches the launcher activity, prints the text the screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Must come before buildActivity so the app finds tourstore.base_url and
		// tourstore.schedule_url already set.
		TestBackend.start();
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		print(root);
		// A width of 0 means no layout pass sized the decor view; Bitmap.createBitmap rejects zero
		// dimensions, so the view is forced to 480x800 first.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is resolved against user.dir, and mkdirs lets the first run create target.
		File out = new File(System.getProperty("user.dir"), "target/start.png");
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screenshot: " + out);
	}

	/**
	 * Depth-first print that stops at any view that is not VISIBLE, so a hidden group's whole
	 * subtree is skipped.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			// The pager index is 0-based, so item 0 of an adapter with 3 pages prints "[page 1 of
			// 3]".
			System.out.println("  [page " + (((ViewPager) view).getCurrentItem() + 1) + " of "
					+ ((ViewPager) view).getAdapter().getCount() + "]");
		}
		// Empty text views are skipped, so only labels that show something are printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
