/*
 * Checks the connector registry with no UI. For each category and brand pair, it compares the
 * classes of the connectors that SmartRemoteListener.RemoteMatcher.matchRemotes returns, in the
 * order returned. Brands are spelled as the catalogue writes them, and a category with no smart
 * connector must give an empty list.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv.AppleTvAdapter;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.adb.connection.AdbRemoteController;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv.AndroidTvRemote;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3.SkyRemotePresenter;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.xbox.XboxRemote;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.SamsungRemote;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.roku.adapter.RokuAdapter;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.session.connection.SmartRemoteController;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.WebOsRemoteController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The registry: which connectors a remote's category and brand (as the catalogue writes it) get. */
@RunWith(RobolectricTestRunner.class)
public class SmartRemoteListenerTest {
    /**
     * Reduces each returned connector to its class, so two lists compare by type and order rather
     * than by instance. A null result from matchRemotes would throw in the loop, so a passing test
     * also shows it returns a list.
     */
    static List<Class<?>> match(String category, String brand) {
        List<Class<?>> out = new ArrayList<>();
        for (RemoteConnector<?> c : SmartRemoteListener.RemoteMatcher.matchRemotes(category, brand)) out.add(c.getClass());
        return out;
    }

    @Test
    public void picksTheConnectorsOfEachCategoryAndBrand() {
        // Nvidia and Xiaomi boxes get two connectors with AndroidTvRemote first, while an Amazon
        // box gets only the ADB controller.
        assertEquals(asList(AndroidTvRemote.class, SmartRemoteController.class), match("tv_box", "Nvidia"));
        assertEquals(asList(AndroidTvRemote.class, SmartRemoteController.class), match("tv_box", "Xiaomi"));
        assertEquals(asList(AdbRemoteController.class), match("tv_box", "Amazon"));
        assertEquals(asList(AppleTvAdapter.class), match("tv_box", "Apple"));
        assertEquals(asList(WebOsRemoteController.class), match("tv", "LG"));
        assertEquals(asList(SamsungRemote.class), match("tv", "Samsung"));
        // Three different classes named SmartRemoteConnection live in separate packages, so each
        // is written fully qualified: connection2 for Panasonic, control.connect for Vizio and
        // connection for HOT.
        assertEquals(asList(com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2.SmartRemoteConnection.class), match("tv", "Panasonic"));
        // Vizio is looked up under the "cable" category here, not "tv".
        assertEquals(asList(com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.SmartRemoteConnection.class), match("cable", "Vizio"));
        // Sony gets AndroidTvRemote alone, without the second connector that the tv_box brands
        // receive.
        assertEquals(asList(AndroidTvRemote.class), match("tv", "Sony"));
        assertEquals(asList(com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.SmartRemoteConnection.class), match("cable", "HOT"));
        assertEquals(asList(RokuAdapter.class), match("cable", "Roku"));
        // The brand string includes a prefix before "Sky", exactly as the catalogue spells it.
        assertEquals(asList(SkyRemotePresenter.class), match("cable", "Tata Sky"));
        assertEquals(asList(XboxRemote.class), match("game", "Xbox One"));
        // An air conditioner brand has no smart connector, so the expected result is an empty
        // list.
        assertEquals(emptyList(), match("ac", "Gree"));
    }
}
