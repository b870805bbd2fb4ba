/*
 * Decides what the back button does, checking in order. Back is ignored until the controller is
 * ready, an exit dialog is offered over the loading dialog, and an open drawer is closed. The
 * process ends when the back stack is empty; otherwise the current fragment handles back.
 * Afterwards the back stack count decides between resetting the navigator and notifying the
 * callback.
 */
package app.main.lifecycle;

import app.main.MainController;
import app.analytics.EventLogger;
import app.remote2.ExitDialog;

public class BackPressHandler implements ExitDialog.ExitListener {
    private final MainController controller;
    private BackPressCallback callback;
    private ExitDialog exitDialog;

    public BackPressHandler(MainController controller, BackPressCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    private boolean isRemoteFragment() {
        return controller.getNavigator().getCurrentTag().equals("actual_remote_frag");
    }

    private boolean hasNoBackStack() {
        return controller.getFragmentManager().getBackStackEntryCount() == 0;
    }

    private void showExitDialog() {
        // Stops a repeated back press from stacking a second exit dialog over one still showing.
        if (exitDialog != null && exitDialog.isShowing()) return;
        exitDialog = new ExitDialog(controller.getActivity(), this);
        exitDialog.show();
    }

    @Override
    public void onExit() {
        System.exit(0);
    }

    public void onBackPressed() {
        EventLogger.logSanitizedEvent("[Activity Main] onBackPressed");
        if (!controller.isReady()) return;

        if (controller.isLoadingDialogShowing()) {
            showExitDialog();
            return;
        }
        if (controller.getMenu().isDrawerOpen()) {
            controller.getMenu().getDrawer().closeDrawer();
            return;
        }

        //when it has no back stack, exit the app
        if (hasNoBackStack()) {
            System.exit(0);
            return;
        }

        if (isRemoteFragment()) {
            controller.getMenu().onRemoteExit();
        }

        controller.getNavigator().getCurrentFragment().onBack();

        // Read after onBack because the fragment may have popped the stack; a stack emptied by
        // that call hands control to the callback.
        if (controller.getFragmentManager().getBackStackEntryCount() > 0) {
            controller.resetNavigator();
        } else {
            callback.onBackNavigated();
        }
    }

    public interface BackPressCallback {
        void onBackNavigated();
    }
}
