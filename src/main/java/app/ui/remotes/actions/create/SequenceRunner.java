package app.ui.remotes.actions.create;

import app.remotes.drawer.DrawerPresenter;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import android.os.Handler;
import android.os.Looper;

/**
 * Blinks a drawer item by posting six main-thread steps that alternately deselect and reselect it
 * and push each change to the drawer.
 */
class SequenceRunner {

	private static Handler handler;
	private int delay;

	private void scheduleStep(final Drawer drawer, final IDrawerItem item, final boolean checked) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				item.withSetSelected(checked);
				drawer.updateItem(item);
			}
		}, delay);
	}

	void runSequence(DrawerPresenter controller, IDrawerItem item) {
		handler = new Handler(Looper.getMainLooper());
		int sequenceLength = 3;
		delay = 35;

		// toggles the item's selection on and off to make it blink
		for (int i = 0; i < sequenceLength; i++) {
			// delay is read when each step is posted, so steps land at 545, 1055, 1565, 2075, 2585
			// and 3095 ms, ending selected.
			delay += 510;
			scheduleStep(controller.getDrawer(), item, false);
			delay += 510;
			scheduleStep(controller.getDrawer(), item, true);
		}

		delay += 510;
	}

}
