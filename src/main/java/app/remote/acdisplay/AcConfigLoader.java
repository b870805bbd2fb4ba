/*
 * Reads the temperature range, the fan power ceiling, the mode list and the degree-type symbol
 * from a layout config, then hands all of them to the presenter in one configure call.
 */
package app.remote.acdisplay;

import remote.manifest.LayoutConfig;

public class AcConfigLoader {

    public static void loadConfig(LayoutConfig sourceObj, AcRemotePresenter renderer) {

        int maxDegree = Integer.valueOf(sourceObj.getKey("max_degree"));
        int minDegree = Integer.valueOf(sourceObj.getKey("min_degree"));
        String modesTxt =  sourceObj.getKey("modes");

        // The split is on a comma followed by one space, so "C, H, W" gives three modes, while
        // "C,H" stays a single entry.
        String[] modes = modesTxt.split(", ");
        int maxFanPower = Integer.valueOf(sourceObj.getKey("max_fan_power"));

        String degreeTypeChar = sourceObj.getKey("degree_type");

        renderer.configure(minDegree, maxDegree, maxFanPower, modes, degreeTypeChar);
    }
}
