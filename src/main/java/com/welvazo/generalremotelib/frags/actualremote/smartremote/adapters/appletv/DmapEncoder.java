package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Implements part of DMAP protocol used for communication with iTunes and AppleTV.
 * DMAP is hierarchical (like JSON) object format where each object (item/node/dmap-object) is composed of:
 * - tag - 4 chars coding, eg. 'mcna'=Container Name. It should determine the type of data contained within the content field (for example, a short, a string etc).
 * - content size - 4 byte int
 * - content - byte array of size 'content size'. If the item has children then content is the encoded list of those children.
 *
 * Simple visualisation of dmap object (Js-like):
 * {
 *  tag: String
 *  content: [cc, byte [] content]
 * }
 *
 */
public class DmapEncoder {

    /**
     * Use this DmapItem to send prompt to AppleTV
     */
    public static class DmapItem {
        /**
         * getBytes on tag and value uses the platform default charset.
         */
        String tag, value;
        boolean valueIsHex;
        List<DmapItem> children;

        /**
         *
         * @param tag 4 letter string
         * @param value string content
         * @param valueIsHex whether value is a hex string whose character pairs are decoded into bytes
         * @param children children DmapItems
         */
        public DmapItem(String tag, String value, boolean valueIsHex, List<DmapItem> children) {
            this.tag = tag;
            this.value = value;
            this.valueIsHex = valueIsHex;
            this.children = children;
        }
    }

    /**
     * @param node DmapItem to be encoded
     * @return byte array that contains encoded data that can be send to AppleTV client, or null if encoding failed
     */
    public static byte[] encode(DmapItem node){
        // Returns null on any failure, e.g. a leaf with a null tag or value, or an odd-length hex
        // value.
        try {
		    byte[] result = encodeNode(node);
		    // One final reverse turns the back-to-front build into tag, 4-byte big-endian length,
		    // content.
		    result = reverseBytes(result);
		    return result;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Builds the item back to front; encode() reverses the whole result at the end.
    private static byte[] encodeNode(DmapItem node) throws Exception {
        if(node.children != null){
            ByteBuffer buffer = ByteBuffer.allocate(0);
            for (int i = node.children.size() - 1; i > -1; i--) {
                byte[] encodedChild = encodeNode(node.children.get(i));
                // The buffer grows by exactly the child's size, so capacity equals the bytes
                // written. The length field below relies on that.
                if(buffer.remaining() < encodedChild.length){
                    ByteBuffer temp = ByteBuffer.allocate(buffer.capacity() + encodedChild.length);
                    temp.put(buffer.array());
                    buffer = temp;
                }
                buffer.put(encodedChild);
            }
            // A container without a tag emits only its children, with no header.
            if(node.tag != null){
                byte[]tag = node.tag.getBytes();
                // The length counts content only, not the 8 header bytes.
                byte[]capacity = ByteBuffer.allocate(4).putInt(buffer.capacity()).array();
                ByteBuffer newBuffer = ByteBuffer.allocate(buffer.capacity() + capacity.length + tag.length);
                newBuffer.put(buffer.array());
                newBuffer.put(reverseBytes(capacity));
                newBuffer.put(reverseBytes(tag));
                buffer= newBuffer;
            }
            return buffer.array();
        } else if(node.value != null && node.tag != null) {
            byte[] tag = node.tag.getBytes();
			byte[] value;
			if(node.valueIsHex){
                value = hexToBytes(node.value);
            } else{
                value = node.value.getBytes();
            }
			byte[] capacity = ByteBuffer.allocate(4).putInt(value.length).array();
			ByteBuffer buffer = ByteBuffer.allocate(tag.length + value.length + capacity.length);
			buffer.put(reverseBytes(value));
			buffer.put(reverseBytes(capacity));
			buffer.put(reverseBytes(tag));
			return buffer.array();
        }
		throw new Exception("Wrong Data Provided");
    }

    /**
     * Two hex characters per byte, e.g. "0a1F" gives 0x0A, 0x1F. An odd length throws on the final
     * charAt.
     */
    private static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Returns a reversed copy and leaves the input unchanged.
     */
    private static byte[] reverseBytes(byte[] bytes){
        byte[] result = bytes.clone();
        for (int i = 0; i < result.length / 2; i++) {
            byte temp = result[i];
            result[i] = result[result.length - 1 - i];
            result[result.length - 1 - i] = temp;
        }
        return result;
    }
}
