/*
 * Stand-in for the XML feed parser library's ElementHandler: a handler for the elements at one path
 * from the document element, called by XmlStreamParser at their start and end tags.
 */
package com.xmlfeed.parser.element;

import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.List;

public abstract class ElementHandler<T> {
    private final List<String> path;

    /**
     * Each step is a local name, or "{namespace}localName" for an element in a namespace; the first
     * step is the document element.
     */
    protected ElementHandler(String... path) {
        this.path = Arrays.asList(path);
    }

    /**
     * The handler for the child element step of parent's elements.
     */
    protected ElementHandler(ElementHandler<T> parent, String step) {
        String[] path = parent.path.toArray(new String[parent.path.size() + 1]);
        path[path.length - 1] = step;
        this.path = Arrays.asList(path);
    }

    public final boolean matches(List<String> openElements) {
        return path.equals(openElements);
    }

    /**
     * Called at the start tag; the parser gives the element's attributes.
     */
    public void start(T context, XmlPullParser parser) {
    }

    /**
     * Called at the end tag with the element's own text.
     */
    public void end(T context, String text) {
    }
}
