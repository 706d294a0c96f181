/* Stand-in for the host server's tags of a monitored call, in the order they were added. */
package coldfusion.monitor.beans;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagAttributeList {

    private final Map<String, Object> tagAttributes = new LinkedHashMap<>();

    public TagAttributeList() {
    }

    public TagAttributeList(String name, Object value) {
        addTagAttribute(name, value);
    }

    /** A copy, so a call's tags do not reach the list it started from. */
    public static TagAttributeList getInstance(TagAttributeList source) {
        TagAttributeList copy = new TagAttributeList();
        if (source != null) {
            copy.tagAttributes.putAll(source.tagAttributes);
        }
        return copy;
    }

    public TagAttributeList addTagAttribute(String name, Object value) {
        tagAttributes.put(name, value);
        return this;
    }

    public Map<String, Object> getTagAttributes() {
        return tagAttributes;
    }
}
