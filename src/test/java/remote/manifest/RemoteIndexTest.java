/*
 * Checks three parsers on inline XML. RemoteIndex reads a catalogue index, KeyParser fills a
 * KeyRegistry with per-TV key profiles, and LayoutConfig reads one remote's layout and keys. The
 * xml helper feeds a string as UTF-8 bytes to XmlElement.parse, and the last test relies on it
 * giving null for text that is not XML.
 */
package remote.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.tasks.XmlElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import remote.keys.KeyParser;
import remote.keys.KeyRegistry;

/** The catalogue index, the TV key profiles and a remote's layout. */
@RunWith(RobolectricTestRunner.class)
public class RemoteIndexTest {

    static XmlElement xml(String s) {
        return XmlElement.parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void indexGroupsAndOverridingAttributes() {
        RemoteIndex index = new RemoteIndex(xml("<index>"
                + "<remotes path='remotes' storage='main' manufacture='Acme' category='tv, cable'>"
                + "<remote name='acme_1'/><remote name='acme_ac' manufacture='Cool' category='ac'/></remotes>"
                + "<assets path='assets' storage='main'><asset name='tv.png'/></assets>"
                + "<tvs path='tvs'><tv name='samsung'/></tvs>"
                + "<values path='values'><value name='strings_de' locale='de'/></values></index>"));
        PackageInfo tv = index.getEntry("acme_1");
        // The expected name joins the storage in braces, the group path and the remote name plus
        // .zip: main, remotes and acme_1 give {main}remotes/acme_1.zip.
        assertEquals("{main}remotes/acme_1.zip", tv.fileName);
        assertEquals("Acme", tv.manufacturer);
        // No country attribute appears anywhere in the index, so the entry is expected to fall
        // back to "Unknown".
        assertEquals("Unknown", tv.country);
        // "tv, cable" must split at the comma with the space dropped, since "cable" is looked up
        // without a leading blank.
        assertTrue(tv.categories.contains("cable"));
        PackageInfo ac = index.getEntry("acme_ac");
        assertEquals("Cool", ac.manufacturer);
        // The remote's own attributes replace the group's rather than adding to them: Cool
        // replaces Acme, and "ac" alone is left with no tv or cable.
        assertEquals(1, ac.categories.size());
        assertTrue(ac.categories.contains("ac"));
        assertEquals("{main}assets/tv.png", index.getAssetPath("tv.png"));
        // Layout files take the group path, the name and .xml, with no storage prefix, unlike
        // remotes and assets.
        assertEquals(Arrays.asList("tvs/samsung.xml"), index.getLayoutFiles());
        assertEquals(Arrays.asList("values/strings_de.xml"), index.xmlFilesFor("de"));
        // Values are chosen by their locale attribute; a locale with no entry gives an empty list,
        // not null.
        assertTrue(index.xmlFilesFor("fr").isEmpty());
        assertNull(index.getEntry("missing"));
    }

    @Test
    public void tvProfilesAndKeySelection() {
        KeyRegistry r = KeyParser.fillKeyRegistry(new KeyRegistry(), xml("<tvs>"
                + "<keys name='samsung'><key name='+vol'>0000 006D</key><key name='x' type='raw'>1</key></keys>"
                + "<keys name='lg'><key name='+vol'>0000 0070</key></keys><keys><key name='+vol'>9</key></keys>"
                + "<keys name='samsung'><key name='+vol'>dup</key></keys></tvs>"));
        // The unnamed keys element is not listed, and the second samsung block adds no repeat, so
        // names keep their first-seen order.
        assertEquals(Arrays.asList("samsung", "lg"), r.getSourceNames());
        // With no select call the first profile, samsung, answers; its first +vol value is kept
        // over the later "dup".
        assertEquals("0000 006D", r.getKey("+vol"));
        // A key of type raw is not returned by getKey.
        assertNull(r.getKey("x"));
        assertTrue(r.select("lg"));
        assertEquals("0000 0070", r.getKey("+vol"));
        assertFalse(r.select("sony"));
        // A failed select leaves the earlier choice, lg, in force.
        assertEquals("0000 0070", r.getKey("+vol"));
    }

    @Test
    public void layoutButtonsAndKeys() {
        LayoutConfig c = new LayoutConfig(new ByteArrayInputStream(("<remote><layout image='bg.png'>"
                + "<rect name='power' x='1' y='2' width='30' height='40'/></layout>"
                + "<keys><key name='power'>0000 006D 0001 0000 0010 0020</key></keys></remote>")
                .getBytes(StandardCharsets.UTF_8)));
        assertEquals("bg.png", c.getBackgroundImage());
        assertEquals(1, c.getButtons().size());
        assertEquals("0000 006D 0001 0000 0010 0020", c.getKey("power"));
        assertNull(xml("not xml"));
    }
}
