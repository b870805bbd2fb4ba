/*
 * Walks the app from its start screen to the nvidia_shield remote and connects to a TvBoxPeer that
 * announces itself as "Shield Box". It checks everything the peer receives as one growing list: a
 * key from the remote image, a swipe and the Back button from the touch pad, and text typed into
 * both the touch pad's keyboard and the menu's keyboard. Each assertion compares the whole list,
 * so every step must add exactly the entries expected.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.session.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.main.ViewIds;
import app.testing.CatalogueServer;
import app.testing.Ui;

import com.github.clans.fab.FloatingActionMenu;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import peers.TvBoxPeer;

/** A TV box running the companion app, through the nvidia_shield remote. */
@RunWith(RobolectricTestRunner.class)
public class TvBoxRemoteTest {
    @Test
    public void announcedBoxConnectsAndGetsKeysSwipesAndText() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        TvBoxPeer peer = TvBoxPeer.start("Shield Box");
        try {
            MainActivity a = Ui.startApp();
            Ui.tap(a, "TV Box");
            Ui.settle(1500);
            Ui.tap(a, "Nvidia");
            Ui.settle(1500);
            DiscreteScrollView carousel = a.findViewById(ViewIds.remote_list);
            // Clicks whichever remote the carousel is centered on; the test relies on that being
            // nvidia_shield after choosing TV Box and then Nvidia.
            carousel.findViewHolderForAdapterPosition(carousel.getCurrentItem()).itemView.performClick(); // nvidia_shield
            Ui.waitFor(() -> a.findViewById(ViewIds.remoteView) != null, 20000);
            // The fixed wait lets discovery fill the device list before its name and address are
            // checked.
            Ui.settle(4000);
            assertTrue(Ui.texts(a).containsAll(Arrays.asList("Select your Nvidia device", "Shield Box", "127.0.0.1")));

            Ui.ripple(a, "Shield Box");
            Ui.settle(2000);

            // The coordinates are in the remote image's space and hit its "up" key, which the peer
            // logs as key19.
            Ui.tapImage(Ui.find(a.getWindow().getDecorView(), RemoteInteractiveView.class), 120, 100); // "up" in nvidia_shield's layout
            Ui.settle(1000);
            assertEquals(Arrays.asList("key19"), peer.received);

            FloatingActionMenu menu = Ui.find(a.getWindow().getDecorView(), FloatingActionMenu.class);
            // Child indexes follow the menu's order. Index 2 is the button that opens the menu, 0
            // is the touch pad and 1 is the keyboard.
            menu.getChildAt(2).performClick(); // the menu's own button opens it; then touch pad, keyboard
            Ui.settle(500);
            menu.getChildAt(0).performClick();
            Ui.settle(1000);
            View pad = Ui.windows(a).get(Ui.windows(a).size() - 1).findViewById(ViewIds.touchpad_tv);
            // Dragging from x 50 to 350 at a constant y is a 300 px rightward swipe, which the
            // peer receives as key22.
            touch(pad, MotionEvent.ACTION_DOWN, 50, 30);
            touch(pad, MotionEvent.ACTION_MOVE, 350, 30);
            touch(pad, MotionEvent.ACTION_UP, 350, 30);
            Ui.settle(1000);
            assertEquals(Arrays.asList("key19", "key22"), peer.received);

            Ui.tap(a, "Back"); // the touch pad's own Back button: key4
            // The touch pad window is fetched again as the last window after Back, so Back must
            // leave it open.
            View padWindow = Ui.windows(a).get(Ui.windows(a).size() - 1);
            padWindow.findViewWithTag("_keyboard").performClick(); // the touch pad's own keyboard button
            Ui.settle(1000);
            ((EditText) padWindow.findViewById(ViewIds.keyboard_input_tv)).append("o");
            Ui.settle(1000);
            assertEquals(Arrays.asList("key19", "key22", "key4", "o"), peer.received);
            menu.getChildAt(2).performClick();
            Ui.settle(500);
            menu.getChildAt(1).performClick();
            Ui.settle(1000);
            EditText input = a.findViewById(ViewIds.keyboard_input_tv);
            // Two separate appends give two entries, "h" then "i", not one "hi".
            input.append("h");
            input.append("i");
            Ui.settle(1000);
            assertEquals(Arrays.asList("key19", "key22", "key4", "o", "h", "i"), peer.received);
        } finally {
            peer.close();
            server.stop();
        }
    }

    /**
     * Builds one event at time zero, dispatches it and recycles it, since MotionEvent.obtain takes
     * its instance from a shared pool.
     */
    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
