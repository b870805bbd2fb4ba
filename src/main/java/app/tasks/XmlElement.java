/*
 * Builds a tree from an XML stream in one pull-parser pass, with a stack of open elements. Each
 * start tag becomes a child of the element on top, text is appended to the top element, and an end
 * tag pops it. Any failure is logged and yields null rather than a partial tree.
 */
package app.tasks;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element read whole into memory: its tag, attributes, text and child elements.
 */
public class XmlElement {
    public final String tag;
    public final List<XmlElement> children = new ArrayList<>();
    public String text = "";
    private final Map<String, String> attributes = new HashMap<>();

    private XmlElement(String tag) {
        this.tag = tag;
    }

    /** The document's root element, or null when the stream holds no readable XML. */
    public static XmlElement parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the stream itself.
            parser.setInput(in, null);
            // Elements whose end tag has not been read yet; the bottom one is the root.
            List<XmlElement> open = new ArrayList<>();
            XmlElement root = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    XmlElement e = new XmlElement(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        e.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) root = e;
                    else open.get(open.size() - 1).children.add(e);
                    open.add(e);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    // Text is concatenated across events: for <a>x<b/>y</a>, a's text is "xy" and
                    // b's is empty. Whitespace between tags is kept too.
                    open.get(open.size() - 1).text += parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    open.remove(open.size() - 1);
                }
            }
            return root;
        } catch (Exception ex) {
            Logger.error("xml: %s", ex);
            return null;
        }
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * The default is used only when the attribute is absent; a present empty value is returned as
     * is.
     */
    public String getAttributeOrDefault(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }

    public int getNumericAttribute(String name) {
        // Throws NullPointerException when the attribute is absent and NumberFormatException when
        // it is not a decimal integer; " 12 " gives 12 after trimming.
        return Integer.parseInt(attributes.get(name).trim());
    }

    /** The first child element with this tag, or null. */
    public XmlElement getChild(String tag) {
        for (XmlElement child : children) {
            if (child.tag.equals(tag)) return child;
        }
        return null;
    }
}
