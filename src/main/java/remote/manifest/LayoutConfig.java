/*
 * Reads a remote's layout configuration from an XML stream once, at construction, and then answers
 * questions about it: the background image name, the buttons placed on it and the key text for an
 * action. Buttons come from the 'rect' children of the 'layout' element, and keys from the 'keys'
 * element parsed into a KeyMap.
 */
package remote.manifest;

import app.tasks.XmlElement;

import com.valderen.remotemanager.ui.RemoteInteractiveView;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import remote.keys.KeyParser;
import remote.keys.KeySource;

public class LayoutConfig {

    private final XmlElement root;
    private final KeySource keys;

    public LayoutConfig(InputStream in){
        root = XmlElement.parse(in);
        keys = KeyParser.parseKeyMap(root.getChild("keys"));
    }

    private RemoteInteractiveView.Button parseElement(XmlElement e) {
        // Only 'rect' elements yield buttons; null tells getButtons to drop any other tag.
        if (e.tag.equals("rect")){
            return parseRect(e);
        } else {
            return null;
        }
    }

    private RemoteInteractiveView.Button parseRect(XmlElement r) {
        return new RemoteInteractiveView.ButtonFactory(r.getAttributeOrDefault("name", "button")).create(
                        r.getNumericAttribute("x"), r.getNumericAttribute("y"),
                        r.getNumericAttribute("width"), r.getNumericAttribute("height"));
    }

    private XmlElement getLayout() {
        return root.getChild("layout");
    }

    public String getBackgroundImage() {
        XmlElement layout = getLayout();
        // Falls back to background.jpg both when the layout element is absent and when it has no
        // image attribute.
        return layout != null ? layout.getAttributeOrDefault("image", "background.jpg") : "background.jpg";
    }

    public List<RemoteInteractiveView.Button> getButtons(){
        XmlElement layout = getLayout();
        List<RemoteInteractiveView.Button> buttons = new LinkedList<RemoteInteractiveView.Button>();
        if (layout != null){
            for(XmlElement e : layout.children){
                RemoteInteractiveView.Button b = parseElement(e);
                if (b != null){
                    buttons.add(b);
                }
            }
        } else{
            // Without a layout the result is Collections.emptyList(), which cannot be added to,
            // unlike the list returned otherwise.
            return Collections.emptyList();
        }
        return buttons;
    }

    public String getKey(String action){
        return keys.getKey(action);
    }
}
