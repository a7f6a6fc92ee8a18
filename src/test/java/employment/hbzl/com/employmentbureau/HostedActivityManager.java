/*
 * Replaces LocalActivityManager for tests so that the activities embedded in MainActivity's tabs
 * are started through Robolectric controllers. Each id gets one controller, created on its first
 * start and reused afterwards. The id of the current activity and a resumed flag make a switch
 * pause the old activity and resume the new one, and they keep resume and pause from being sent
 * twice in a row.
 */
package employment.hbzl.com.employmentbureau;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's ActivityThread can't launch the embedded activities of an ActivityGroup; this starts
 * MainActivity's tab activities through Robolectric's controllers instead (robolectric.properties).
 */
@Implements(LocalActivityManager.class)
public class HostedActivityManager {
	/**
	 * One controller per id; a later start with a known id reuses it, and that call's intent is
	 * not looked at.
	 */
	private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
	private String current;
	/**
	 * True only while the current activity has been resumed and not yet paused; it guards against
	 * a double resume or a double pause.
	 */
	private boolean resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// The outgoing activity is paused before current moves to the new id.
		pause();
		ActivityController<? extends Activity> controller = started.get(id);
		if (controller == null) {
			// The class comes from the intent's component; a class that is not an Activity fails
			// in asSubclass with ClassCastException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The controller stops short of resume, because dispatchResume below resumes the new
			// current activity.
			controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
			started.put(id, controller);
		}
		current = id;
		dispatchResume();
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : started.get(current).get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return started.containsKey(id) ? started.get(id).get() : null;
	}

	@Implementation
	protected void dispatchResume() {
		if (current != null && !resumed) started.get(current).resume();
		// With no current activity the flag stays false, so a later call can still resume one.
		resumed = current != null;
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		pause();
	}

	private void pause() {
		if (current != null && resumed) started.get(current).pause();
		resumed = false;
	}
}
