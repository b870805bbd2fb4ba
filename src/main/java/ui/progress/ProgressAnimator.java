package ui.progress;

import com.valderen.android.ui.ProgressDialogController;

/**
 * Keeps a download dialog's bar moving (indeterminate) until the result is showing.
 */
public class ProgressAnimator {
    private boolean showing;

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void animateProgress(ProgressDialogController controller) {
        // The flag is false at start, so the bar stays indeterminate until setShowing(true).
        controller.setIndeterminate(!showing);
    }
}
