package app.testing;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

/**
 * A phone's IR emitter: Robolectric has no consumer_ir service, so Android's ConsumerIrManager is
 * given one that reports an emitter and records each transmit (frequency, pattern).
 * Use: @Config(shadows = ShadowConsumerIr.class), then read ShadowConsumerIr.sent().
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIr {
    /**
     * Shared by every manager and kept until the Resetter clears it; every access locks the list
     * itself.
     */
    private static final List<Object[]> sent = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        synchronized (sent) {
            // The pattern is cloned so that later changes to the caller's array do not alter what
            // was recorded.
            sent.add(new Object[]{carrierFrequency, pattern.clone()});
        }
    }

    /** The transmits so far, oldest first: {Integer frequency, int[] pattern}. */
    public static List<Object[]> sent() {
        synchronized (sent) {
            // Returns a copy, so a caller can iterate while transmits are still being added.
            return new ArrayList<>(sent);
        }
    }

    /**
     * What the emitter should get for a key of the sample catalogue (a remote's zip or a TV's xml under
     * stubs/catalogue): the on/off pairs of its Pronto code (the words after the 4-word header), carrier
     * cycles at 38028 Hz (carrier word 006D) as microseconds.
     */
    public static int[] expected(String file, String key) throws Exception {
        String xml;
        if (file.endsWith(".zip")) {
            try (ZipFile zip = new ZipFile("stubs/catalogue/" + file)) {
                xml = new String(zip.getInputStream(zip.getEntry("config.xml")).readAllBytes(), StandardCharsets.UTF_8);
            }
        } else {
            xml = new String(Files.readAllBytes(Paths.get("stubs/catalogue", file)), StandardCharsets.UTF_8);
        }
        // Only the first key element with exactly this name counts; the name is quoted so that
        // regex characters in it match literally.
        Matcher m = Pattern.compile("<key name=\"" + Pattern.quote(key) + "\">([^<]*)</key>").matcher(xml);
        if (!m.find()) throw new AssertionError("no key " + key + " in " + file);
        String[] words = m.group(1).trim().split(" ");
        // A code with fewer than 4 words gives a negative size and throws.
        int[] us = new int[words.length - 4];
        // A word 0016 (22 cycles) gives 22 * 1000000 / 38028 = 578 us, with truncation; the long
        // product keeps large words such as FFFF from overflowing int.
        for (int i = 0; i < us.length; i++) us[i] = (int) (Integer.parseInt(words[i + 4], 16) * 1000000L / 38028);
        return us;
    }

    @Resetter
    public static void reset() {
        synchronized (sent) {
            sent.clear();
        }
    }
}
