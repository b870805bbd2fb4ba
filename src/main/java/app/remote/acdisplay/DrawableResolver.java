/*
 * Looks up drawable resource ids by name at runtime with Resources.getIdentifier. Images are
 * therefore chosen from strings built from the degree type, a mode letter or a one-based set
 * number, not from compiled R references. getIdentifier returns 0 when no drawable of that name
 * exists, so callers get 0 for any missing image.
 */
package app.remote.acdisplay;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

public class DrawableResolver {

    public static int getSignDrawable(Context activity, String degreeType) {
        // The symbol is lowercased before lookup, so "C" and "c" both resolve "c_sign".
        degreeType = degreeType.toLowerCase();
        String degSymbolName = degreeType + "_sign";
        return activity.getResources().getIdentifier(degSymbolName, "drawable", activity.getPackageName());
    }

    public static int getFanSpinningDrawable(int idx, Context activity) {
        // idx is zero-based while the resource names are one-based: idx 0 looks up
        // "ac_set_1_spinning_fan".
        return activity.getResources().getIdentifier("ac_set_" + (idx + 1) + "_spinning_fan", "drawable", activity.getPackageName());
    }

    public static int[] getFanSpeedDrawables(Context activity) {
        Resources resources = activity.getResources();
        // Array position i holds the drawable "fan_speed_(i+1)", from fan_speed_1 at position 0 to
        // fan_speed_7 at position 6, seven entries in all.
        int fanResAuto = resources.getIdentifier("fan_speed_1", "drawable", activity.getPackageName());
        int fanResSpeed1 = resources.getIdentifier("fan_speed_2", "drawable", activity.getPackageName());
        int fanResSpeed2 = resources.getIdentifier("fan_speed_3", "drawable", activity.getPackageName());
        int fanResSpeed3 = resources.getIdentifier("fan_speed_4", "drawable", activity.getPackageName());
        int fanResSpeed4 = resources.getIdentifier("fan_speed_5", "drawable", activity.getPackageName());
        int fanResSpeed5 = resources.getIdentifier("fan_speed_6", "drawable", activity.getPackageName());
        int fanResSpeed6 = resources.getIdentifier("fan_speed_7", "drawable", activity.getPackageName());
        return new int[]{fanResAuto, fanResSpeed1, fanResSpeed2, fanResSpeed3, fanResSpeed4, fanResSpeed5, fanResSpeed6};
    }

    public static HashMap<String, Integer> getModeIconMap(Context remoteRenderer, int idx) {
        Resources resources = remoteRenderer.getResources();
        // Uses the same one-based set numbering as the fan icon, so idx 1 reads the
        // "ac_set_2_mode_…" drawables.
        int coldModeIcon = resources.getIdentifier("ac_set_" + (idx + 1) + "_mode_cold", "drawable", remoteRenderer.getPackageName());
        int hotModeIcon = resources.getIdentifier("ac_set_" + (idx + 1) + "_mode_hot", "drawable", remoteRenderer.getPackageName());
        int windModeIcon = resources.getIdentifier("ac_set_" + (idx + 1) + "_mode_wind", "drawable", remoteRenderer.getPackageName());
        int aiModeIcon = resources.getIdentifier("ac_set_" + (idx + 1) + "_mode_ai", "drawable", remoteRenderer.getPackageName());

        // Keys are the single-letter mode codes W, H, C and A. Any other letter gets null from
        // this map.
        HashMap<String, Integer> modeIcons = new HashMap<>();
        modeIcons.put("W", windModeIcon);
        modeIcons.put("H", hotModeIcon);
        modeIcons.put("C", coldModeIcon);
        modeIcons.put("A", aiModeIcon);
        return modeIcons;
    }
}
