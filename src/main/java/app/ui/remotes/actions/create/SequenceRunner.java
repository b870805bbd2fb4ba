package app.ui.remotes.actions.create;

import app.remotes.drawer.DrawerPresenter;

import lib.drawer.core.ItemClickListener;
import lib.drawer.core.model.items.MenuItem;

import android.os.Handler;
import android.os.Looper;

class SequenceRunner {

	private static Handler handler;
	private int delay;

	/**
	 * The delay is read when the step is posted, so each step keeps the running total of that
	 * moment.
	 */
	private void scheduleStep(final ItemClickListener drawer, final MenuItem item, final boolean checked) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				item.setSelected(checked);
				drawer.updateItem(item);
			}
		}, delay);
	}

	/**
	 * Posts six steps 510 ms apart: off at 545, on at 1055, off at 1565, on at 2075, off at 2585,
	 * on at 3095. The item ends selected.
	 */
	void runSequence(DrawerPresenter controller, MenuItem item) {
		handler = new Handler(Looper.getMainLooper());
		int sequenceLength = 3;
		delay = 35;

		// toggles the item's selection on and off to make it blink
		for (int i = 0; i < sequenceLength; i++) {
			delay += 510;
			scheduleStep(controller.getDrawer(), item, false);
			delay += 510;
			scheduleStep(controller.getDrawer(), item, true);
		}

		delay += 510;
	}

}
