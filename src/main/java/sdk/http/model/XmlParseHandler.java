/*
 * SAX handler base that tracks the path of open element local names and the text of the current
 * element, so subclasses can react in onElementEnd by testing matchesPath. Text is cleared at each
 * element start, and the stack is pushed after onElementStart and popped before onElementEnd, so
 * both hooks see the parent's path.
 */
package sdk.http.model;

import java.util.LinkedList;
import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlParseHandler extends DefaultHandler {
    public final StringBuilder text = new StringBuilder();
    public final LinkedList<String> elementStack = new LinkedList<String>();
    
    @Override
    public void characters(char[] ch, int start, int length) {
        this.text.append(ch, start, length);
    }

    public final String getText() {
        return this.text.toString();
    }
    
    /**
     * True only when the pattern has one entry per open element and each entry equals its element
     * or is "*"; with open elements a and b, ("*", "b") matches and ("b") does not.
     */
    public final boolean matchesPath(String... s) {
        if (s.length != this.elementStack.size()) {
            return false;
        }
        
        int i = 0;
        for (String element : this.elementStack) {
            if (Objects.equals(s[i], "*") || Objects.equals(s[i], element)) {
                i++;
                continue;
            }
            
            return false;
        }
        return true;
    }
    
    public abstract void onElementEnd(String uri, String name, String qName);
    
    public void onElementStart(String uri, String name,
            String qName, Attributes attrs) {
        
    }
    
    @Override
    public void endElement(String uri, String name, String qName) {
        this.elementStack.removeLast();
        onElementEnd(uri, name, qName);
    }

    @Override
    public void startElement(String uri, String name,String qName, Attributes attrs) {
        this.text.setLength(0);
        onElementStart(uri, name, qName, attrs);
        this.elementStack.add(name);
    }
}
