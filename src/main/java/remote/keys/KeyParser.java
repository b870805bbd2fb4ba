/*
 * Builds KeyMap and KeyRegistry objects from parsed XML: each named 'keys' element under a root
 * becomes one KeyMap registered under that name, and each 'key' child of it adds one entry.
 */
package remote.keys;

import app.tasks.XmlElement;

public class KeyParser {

    public static KeyMap fillKeyMap(KeyMap m, XmlElement e){
        for(XmlElement keyElm : e.children){
            // A key with no type attribute counts as hex and any other type is skipped; a repeated
            // name keeps the last text read.
            if (keyElm.tag.equals("key") && keyElm.getAttributeOrDefault("type", "hex").equals("hex")){
                m.putKey(keyElm.getAttribute("name"), keyElm.text);
            }
        }
        return m;
    }

    public static KeyRegistry fillKeyRegistry(KeyRegistry r, XmlElement e){
        if (e != null){
            for(XmlElement c : e.children){
                if (c.tag.equals("keys")){
                    String id = c.getAttribute("name");
                    if (id != null){
                        r.addSource(id, parseKeyMap(c));
                    }
                }
            }
        }
        return r;
    }

    public static KeyMap parseKeyMap(XmlElement parent) {
        return fillKeyMap(new KeyMap(), parent);
    }
}
