/*
 * Boots MainActivity end to end against a StubServer and records what it displays, printing
 * visible texts and saving a PNG of the window. The server starts at the palmgame.server property,
 * or a loopback default, and that property is then set to the server's baseUrl(). The main looper
 * is pumped so replies can arrive. The decor view is then laid out, printed through printTexts and
 * drawn to a bitmap.
 */
package com.bramevo.palmgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevo.palmgame.stub.StubServer;
import com.bramevo.palmgame.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stub server on loopback, the setting pointed at it, the online switch on,
 * MainActivity launched under Robolectric; prints the texts on screen and writes target/screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(System.getProperty("palmgame.server", "http://127.0.0.1:18080/"));
		// Both properties are set before buildActivity, so the activity reads them when it starts;
		// the URL stored is the one baseUrl() reports, not the requested string.
		System.setProperty("palmgame.server", server.baseUrl());
		System.setProperty("SWITCH-1.0", "1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Sixty rounds of draining the main looper with a 50 ms sleep give background replies
		// about 3 seconds (60 × 50 ms) to arrive and have their main-thread callbacks run.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// An exact 480×800 measure and layout gives every view a size before drawing, and the
		// bitmap below uses the same 480×800 so the whole window fits.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The result of mkdirs is ignored, so an already existing target directory is fine.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
		server.stop();
	}

	/**
	 * Depth-first walk in child order that prints each non-empty TextView; a view for which
	 * isShown is false is skipped along with its whole subtree.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
