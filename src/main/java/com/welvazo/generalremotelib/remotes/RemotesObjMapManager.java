/*
 * Looks through the fourteen listed classes for one whose simple name equals the stored string,
 * with case counting. When none matches, including for null, it returns the base RemoteObj class.
 */
package com.welvazo.generalremotelib.remotes;

import com.welvazo.generalremotelib.remotes.types.*;

/**
 * Maps the stored "type" (the class simple name) back to its remote class.
 */
public class RemotesObjMapManager {
    /**
     * A remote class left out of this array loads as the base class.
     */
    private static final Class<?>[] TYPES = {ACRemoteObj.class, AudioReceiverRemoteObj.class, CableRemoteObj.class,
            CameraRemoteObj.class, CarRadioRemoteObj.class, DvrRemoteObj.class, GameRemoteObj.class, LedRemoteObj.class,
            MediaCenterRemoteObj.class, MiscRemoteObj.class, ProjectorRemoteObj.class, SoundBarRemoteObj.class,
            TVRemoteObj.class, TvBoxRemoteObj.class};

    @SuppressWarnings("unchecked")
    public static Class<? extends RemoteObj> getRemoteClass(String type) {
        for (Class<?> c : TYPES) {
            if (c.getSimpleName().equals(type)) return (Class<? extends RemoteObj>) c;
        }
        return RemoteObj.class;
    }
}
