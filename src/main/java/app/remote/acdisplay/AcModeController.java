/*
 * Applies the remote's current mode to its temperature setting and the presenter's degree limits,
 * then refreshes the display for that mode.
 */
package app.remote.acdisplay;

import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;

public class AcModeController {
    private final AcRemotePresenter listener;
    private String[] modes;

    private final AcDisplayView display;

    public AcModeController(AcRemotePresenter listener, AcDisplayView display) {
        this.display = display;
        this.listener = listener;
    }

    private void applyAutoMode(ACRemoteObj remote) {
        // For mode "A" the limits become +2 and -2 after switchToAIDegree.
        remote.switchToAIDegree();
        listener.setMaxDegreeLimit(2);
        listener.setMinDegreeLimit(-2);
    }

    private void applyLastKnownDegree(ACRemoteObj remote) {
        // Restores the last known degree and the presenter's full range.
        remote.setDegree(remote.getLastKnownDegree());
        listener.setMaxDegreeLimit(listener.getMaxDegree());
        listener.setMinDegreeLimit(listener.getMinDegree());
    }

    public void applyMode(ACRemoteObj remote) {
        // setModes must run first; a letter other than A, C, H or W skips the degree step but
        // still updates the sign.
        String mode = modes[remote.getModeIdx()];

        switch (mode) {
            case "A":
                applyAutoMode(remote);
                display.updateDegree();
                break;
            case "C":
            case "H":
                applyLastKnownDegree(remote);
                display.updateDegree();
                break;
            case "W":
                applyLastKnownDegree(remote);
                // Without wind degrees the display shows "--" instead of a number.
                if (!remote.hasWindDegrees())
                    display.showUnknownDegree();
                else
                    display.updateDegree();
                break;
        }
        display.updateModeIcon(mode);
    }

    public void setModes(String[] modes) {
        this.modes = modes;
    }
}
