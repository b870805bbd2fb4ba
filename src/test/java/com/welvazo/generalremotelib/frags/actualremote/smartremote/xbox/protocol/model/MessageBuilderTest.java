/*
 * Checks that messages assembled by MessageBuilder survive a build-then-parse cycle against one
 * fixed ConsoleDevice. It covers secure messages with and without acknowledgement, list-valued
 * fields, and framed packets both clear and partly encrypted. Each case fills a builder with named
 * fields and serializes it through roundTrip, which re-parses the bytes with an empty type name.
 * It then compares the decoded map's top-level or protected_payload entries with what was put in.
 * Build and parse both receive the shared DEVICE, so every case depends on that one device.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.fields.PairLookupKt;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import org.junit.Test;

/** Xbox packet codec: what MessageBuilder builds parses back to the same fields (secure messages, framed packets). */
public class MessageBuilderTest {
    /**
     * Both arrays hold 64 consecutive values; the second runs 100 to 163, so its last 36 entries
     * wrap to negative bytes, e.g. 163 becomes -93.
     */
    private static final ConsoleDevice DEVICE = new ConsoleDevice(bytes(1, 64), bytes(100, 64), "FD00112233445566");

    private static byte[] bytes(int from, int n) {
        byte[] b = new byte[n];
        // The cast keeps only the low eight bits, so bytes(250, 8) yields 250 to 255 as -6 to -1,
        // then 0 and 1.
        for (int i = 0; i < n; i++) b[i] = (byte) (from + i);
        return b;
    }

    private static HashMap<String, Object> roundTrip(MessageBuilder m) {
        // Parsing gets an empty name, so the message type must be recovered from the bytes alone;
        // the gamepad check that reads name back as gamepad depends on this.
        return new MessageBuilder(m.build(DEVICE), "").parse(DEVICE);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> payload(Map<String, Object> parsed) {
        return (Map<String, Object>) parsed.get("protected_payload");
    }

    private static Object needAck(Map<String, Object> parsed) {
        // Flags come back as an array of Pair entries, and the lookup returns the value stored
        // under need_ack.
        return PairLookupKt.getValue((Pair<String, ?>[]) parsed.get("flags"), "need_ack");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void encodeThenDecodeGivesTheSameFields() {
        // secure message without ack, body padded to the block, on a channel
        MessageBuilder gamepad = new MessageBuilder(null, "message.gamepad");
        gamepad.add("timestamp", bytes(9, 8));
        gamepad.add("buttons", 256);
        // These payload bytes are expected back under channel_id rather than inside
        // protected_payload.
        gamepad.setPayload(bytes(40, 8));
        HashMap<String, Object> g = roundTrip(gamepad);
        assertEquals(Arrays.asList("gamepad", false), Arrays.asList(g.get("name"), needAck(g)));
        assertArrayEquals(bytes(40, 8), (byte[]) g.get("channel_id"));
        assertArrayEquals(bytes(9, 8), (byte[]) payload(g).get("timestamp"));
        assertEquals(256, payload(g).get("buttons"));

        // secure message asking for an ack, body of exactly one block
        MessageBuilder media = new MessageBuilder(null, "message.media_command");
        media.add("request_id", bytes(0, 8));
        media.add("title_id", 0);
        media.add("command", 8);
        HashMap<String, Object> m = roundTrip(media);
        // Unlike the gamepad case, this message is expected to come back with need_ack set to
        // true.
        assertEquals(Arrays.asList(true, 8), Arrays.asList(needAck(m), payload(m).get("command")));

        // a list of structures (the acknowledgement)
        MessageBuilder ack = new MessageBuilder(null, "message.acknowledge");
        ack.add("low_watermark", 5);
        HashMap<String, Object> id = new HashMap<>();
        id.put("id", 7);
        ack.add("processed_list", new ArrayList<>(Arrays.asList(id)));
        Map<String, Object> a = payload(roundTrip(ack));
        // rejected_list is never added yet must parse as an empty list, and the id map must
        // compare equal by content after the trip.
        assertEquals(Arrays.asList(5, Arrays.asList(id), Arrays.asList()),
                Arrays.asList(a.get("low_watermark"), a.get("processed_list"), a.get("rejected_list")));

        // a list of maps (the console's running apps)
        MessageBuilder status = new MessageBuilder(null, "message.console_status");
        HashMap<String, Object> app = new HashMap<>();
        app.put("title_id", 5);
        app.put("flags", bytes(1, 2));
        app.put("product_id", bytes(2, 16));
        app.put("sandbox_id", bytes(3, 16));
        app.put("", "App");
        status.add("apps", new ArrayList<>(Arrays.asList(app)));
        status.add("locale", "en-US");
        Map<String, Object> s = payload(roundTrip(status));
        Map<String, Object> running = ((List<Map<String, Object>>) s.get("apps")).get(0);
        // The empty-string key is round-tripped and checked like any other field of the app entry.
        assertEquals(Arrays.asList("en-US", 5, "App"), Arrays.asList(s.get("locale"), running.get("title_id"), running.get("")));
        assertArrayEquals(bytes(3, 16), (byte[]) running.get("sandbox_id"));

        // framed packet in the clear
        MessageBuilder power = new MessageBuilder(null, "simple.poweron");
        power.add("liveid", "FD00112233445566");
        assertEquals("FD00112233445566", roundTrip(power).get("liveid"));

        // framed packet with an encrypted part
        MessageBuilder connect = new MessageBuilder(null, "simple.connect_request");
        connect.add("uuid", bytes(3, 16));
        connect.add("public_key", bytes(100, 64));
        connect.add("", DEVICE.getSession().getIv());
        byte[] built = connect.build(DEVICE);
        HashMap<String, Object> c = new MessageBuilder(built, "").parse(DEVICE);
        // The parsed signature must equal the final 32 bytes of the built packet, so it has to sit
        // at the very end.
        assertArrayEquals(Arrays.copyOfRange(built, built.length - 32, built.length), (byte[]) c.get("signature"));
        assertArrayEquals(bytes(3, 16), (byte[]) c.get("uuid"));
        assertArrayEquals(bytes(100, 64), (byte[]) c.get("public_key"));
        // None of these three counters was added, so the expected 0, 0 and 1 are values the round
        // trip supplies on its own.
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(payload(c).get("connect_request_num"),
                payload(c).get("connect_request_group_start"), payload(c).get("connect_request_group_end")));
    }
}
