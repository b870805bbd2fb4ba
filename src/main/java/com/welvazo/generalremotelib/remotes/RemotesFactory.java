/*
 * Maps a category string to a remote class through a switch. Any category not listed gets the misc
 * remote. Only the AC remote uses the list position, to choose an icon set.
 */
package com.welvazo.generalremotelib.remotes;

import com.welvazo.generalremotelib.remotes.types.*;

/**
 * Builds the remote object of a catalogue category.
 */
public class RemotesFactory {
    /** Number of AC display icon sets (drawables ac_set_1..5). */
    private static final int AC_ICON_SETS = 5;

    public static RemoteObj createRemoteObj(String id, String category, int position) {
        // A null category throws, because a switch on a String calls hashCode.
        switch (category) {
            // Position 7 selects set 2; a negative position gives a negative remainder in Java.
            case "ac": return new ACRemoteObj(id, position % AC_ICON_SETS);
            case "audio_receiver": return new AudioReceiverRemoteObj(id);
            case "cable": return new CableRemoteObj(id);
            case "camera": return new CameraRemoteObj(id);
            case "car": case "car_radio": return new CarRadioRemoteObj(id);
            case "dvr": return new DvrRemoteObj(id);
            case "game": return new GameRemoteObj(id);
            case "led": return new LedRemoteObj(id);
            case "media_center": return new MediaCenterRemoteObj(id);
            case "projector": return new ProjectorRemoteObj(id);
            case "sound_bar": return new SoundBarRemoteObj(id);
            case "tv": return new TVRemoteObj(id);
            case "tv_box": return new TvBoxRemoteObj(id);
            default: return new MiscRemoteObj(id);
        }
    }
}
