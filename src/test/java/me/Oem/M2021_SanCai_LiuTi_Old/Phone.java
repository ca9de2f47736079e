/*
 * Phone wraps a Robolectric-launched main activity and its XingZuoPic view so tests can act like a
 * user. Touches go to the view's onTouchEvent, and each one is followed by idling the main looper.
 * Activities that main starts are found in the shadow's queue of started intents and built by
 * hand. Results are then handed back through receiveResult. The static helpers take explicit
 * activities, so they also work on screens other than main.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: drives the app as a person would, from the launcher on. */
class Phone {
	/**
	 * Robolectric's sandbox gives its classes a code source with no location, on which time4j's
	 * resource lookup fails; time4j is loaded outside the sandbox, from its jar.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The base sandbox config is kept as it is; only net.time4j classes are left to the
			// parent class loader instead of being instrumented.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("net.time4j").build();
		}
	}

	final main act;
	final XingZuoPic pic;

	/** Starts main as the launcher does in a new process, and lets the view draw once. */
	Phone() {
		// These static fields are set before each launch so values left by an earlier Phone in the
		// same class loader don't carry into this one.
		XingZuoPic.m_calSize = true;
		main.m_panFlag = false;
		main.m_selMingId = -1;
		// setup() drives the activity through create, start, resume and visible, so the view is
		// laid out when this returns.
		act = Robolectric.buildActivity(main.class).setup().get();
		// This assumes the first child of the content frame is a XingZuoPic; any other view makes
		// the cast throw ClassCastException.
		pic = (XingZuoPic) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		draw();
	}

	Bitmap draw() {
		Bitmap bm = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
		pic.draw(new Canvas(bm));
		return bm;
	}

	/** Opens the activity that from started for this result (a permission request may come between). */
	static <T extends Activity> T open(Activity from, Class<T> cls, int requestCode) {
		ShadowActivity.IntentForResult next;
		// Each poll removes an entry from the queue, so starts that don't match are dropped, and a
		// later call can't find them.
		while ((next = shadowOf(from).getNextStartedActivityForResult()) != null)
			if (requestCode == next.requestCode && cls.getName().equals(next.intent.getComponent().getClassName()))
				return Robolectric.buildActivity(cls, next.intent).setup().get();
		throw new AssertionError("no " + cls.getSimpleName() + " for " + requestCode);
	}

	static <T extends Activity> T openPlain(Activity from, Class<T> cls) {
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) != null)
			if (cls.getName().equals(next.getComponent().getClassName()))
				return Robolectric.buildActivity(cls, next).setup().get();
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Hands the result that child set to parent, through onActivityResult. */
	static void back(Activity parent, Intent request, Activity child) {
		// The child's result code and data come from its shadow, so they are whatever the child
		// set through setResult.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Types a birth into InputDlg's first row and presses the given button. */
	static void birth(InputDlg in, String name, int y, int m, int d, int h, int min, int button) {
		((EditText) in.findViewById(R.id.EdtName)).setText(name);
		int[] ids = {R.id.SpnY, R.id.SpnM, R.id.SpnD, R.id.SpnH, R.id.SpnMinute};
		// The positions assume year lists begin at 1900 and month and day lists at 1, with hours
		// and minutes zero-based; 1990-05-17 12:30 gives positions 90, 4, 16, 12, 30.
		int[] pos = {y - 1900, m - 1, d - 1, h, min};
		for (int i = 0; i < 5; i++)
			((Spinner) in.findViewById(ids[i])).setSelection(pos[i]);
		in.findViewById(button).performClick();
	}

	/** Charts a birth through InputDlg, opened by the menu's 返回. */
	void chart(String name, int y, int m, int d, int h, int min, int button) {
		// Menu item 0 is the slot that starts InputDlg with request code 100, which open then
		// looks for.
		menu(0);
		InputDlg in = open(act, InputDlg.class, 100);
		birth(in, name, y, m, d, h, min, button);
		back(act, in.getIntent(), in);
	}

	void touch(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with the same down and event time, and no ACTION_UP follows;
		// idling lets any work posted by the touch run.
		pic.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The menu item i of five. */
	void menu(int i) {
		// Each of the five slots is a fifth of the view's width, and 2 px keeps the touch past the
		// left edge; at width 1000, item 2 lands at x 402, halfway down the menu bar.
		touch(pic.getWidth() / 5f * i + 2, Global.MyMenuHei / 2f);
	}

	String pillars() {
		StringBuilder sb = new StringBuilder();
		for (short g : main.m_ganZhi)
			sb.append(Global.Tiangan[g % 10]).append(Global.Dizhi[g % 12]).append(' ');
		// trim drops the trailing space, and an empty m_ganZhi gives an empty string.
		return sb.toString().trim();
	}
}
