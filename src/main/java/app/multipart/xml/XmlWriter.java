/*
 * Builds an XML string by appending to one StringBuilder, keeping a stack of open element names so
 * closeElement always writes the end tag of the most recently opened element. Calls chain, so
 * openElement("Part").appendEscaped("a<b").closeElement() produces <Part>a&lt;b</Part>. Element
 * names are written as given, without escaping, and attributes cannot be written.
 */
package app.multipart.xml;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class XmlWriter {
    /**
     * Names of elements opened but not yet closed, innermost last.
     */
    public List<String> tags = new ArrayList<>();
    public StringBuilder buffer = new StringBuilder();

    /**
     * Escapes markup characters and tab, newline and carriage return as character references,
     * copying unescaped runs in one piece; e.g. a<b becomes a&lt;b.
     */
    public final app.multipart.xml.XmlWriter appendEscaped(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        StringBuilder out = this.buffer;
        int index = 0;
        // start marks the first character not yet copied. Each replacement first flushes the plain
        // run before it, so for a<b this copies a, appends &lt;, and leaves b for the final flush.
        int start = 0;

        for (int length = value.length(); index < length; ++index) {
            char ch = value.charAt(index);
            String replacement;
            switch (ch) {
                case '\t':
                    replacement = "&#9;";
                    break;
                case '\n':
                    replacement = "&#10;";
                    break;
                case '\r':
                    replacement = "&#13;";
                    break;
                case '\"':
                    replacement = "&quot;";
                    break;
                case '&':
                    replacement = "&amp;";
                    break;
                case '<':
                    replacement = "&lt;";
                    break;
                case '>':
                    replacement = "&gt;";
                    break;
                default:
                    replacement = null;
            }

            if (replacement != null) {
                if (start < index) {
                    out.append(value, start, index);
                }

                this.buffer.append(replacement);
                start = index + 1;
            }
        }

        if (start < index) {
            this.buffer.append(value, start, index);
        }

        return this;
    }

    public final app.multipart.xml.XmlWriter closeElement() {
        this.tags.size();
        List<String> openTags = this.tags;
        // Needs at least one open element; with the stack empty, remove(-1) throws
        // IndexOutOfBoundsException.
        String tag = openTags.remove(openTags.size() - 1);
        this.buffer.append("</").append(tag).append(">");
        return this;
    }

    public final app.multipart.xml.XmlWriter openElement(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");

        this.buffer.append("<").append(name).append(">");
        this.tags.add(name);
        return this;
    }

    @Override
    public String toString() {
        // Open elements are not closed here; the result is exactly what has been appended so far.
        String result = this.buffer.toString();
        Intrinsics.checkNotNull(result, "sb.toString()");
        return result;
    }
}
