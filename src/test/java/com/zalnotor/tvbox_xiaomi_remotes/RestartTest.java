package com.zalnotor.tvbox_xiaomi_remotes;

import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import app.main.ViewIds;
import app.testing.CatalogueServer;
import app.testing.Ui;

import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.welvazo.generalremotelib.tvremote.RemoteManagerProvider;
import com.welvazo.generalremotelib.tvremote.TVRemoteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The remote that was open last opens again by itself on a later start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestartTest {

    @Test
    public void theLastRemoteReopensOnALaterStart() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            Ui.host();
            Ui.network(true);
            ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
            Ui.settle(500);
            Ui.tap(run.get(), "OK");
            Ui.settle(100);
            Ui.network(true);
            Ui.waitFor(() -> !Ui.loading(), 30000);
            // Opening a remote here makes it the stored last remote that the second start has to
            // bring back without a tap.
            run.get().openRemote(RemotesFactory.createRemoteObj("tv_samsung", "tv", 0));
            Ui.waitFor(() -> run.get().findViewById(ViewIds.remoteView) != null, 20000);
            assertNotNull(run.get().findViewById(ViewIds.remoteView));
            // The first activity is torn down fully, so the second one goes through the same
            // lifecycle as a fresh launch.
            run.pause().stop().destroy();
            // A later start is a new process on a phone (back and finishHost end it with System.exit);
            // in this JVM the engine stays in statics, and a live engine makes initSearch skip the sync.
            clear(app.remote2.RemoteManager.class, "manager");
            clear(RemoteManagerProvider.class, "manager");
            clear(TVRemoteHelper.class, "instance");

            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.network(true);
            // no tap: the stored last remote opens with its picture
            Ui.waitFor(() -> picture(second) != null, 30000);
            assertNotNull(picture(second));
        } finally {
            server.stop();
        }
    }

    /**
     * Null both before the remote view exists and while it has no image, so waiting on it waits
     * for the picture itself.
     */
    private static Object picture(MainActivity activity) {
        ImageView remote = activity.findViewById(ViewIds.remoteView);
        return remote == null ? null : remote.getDrawable();
    }

    /**
     * Nulls a static field by reflection. A renamed field throws NoSuchFieldException, and set
     * fails on a final or an instance field.
     */
    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
