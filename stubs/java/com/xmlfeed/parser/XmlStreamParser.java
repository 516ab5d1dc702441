/*
 * Stand-in for the XML feed parser library's XmlStreamParser: a small working replacement that reads
 * the document with the platform's XmlPullParser and calls the handlers whose element paths match.
 */
package com.xmlfeed.parser;

import android.util.Xml;

import com.xmlfeed.parser.element.ElementHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class XmlStreamParser<T> {
    /**
     * A parse stops at the next event once this is false.
     */
    public volatile boolean running = true;

    private final ElementHandler<T>[] handlers;

    public XmlStreamParser(ElementHandler<T>[] handlers) {
        this.handlers = handlers;
    }

    public void parse(InputStream in, T context) throws XmlParseException, IOException {
        ArrayList<String> path = new ArrayList<String>();
        ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            int event = parser.next();
            while (running && event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String namespace = parser.getNamespace();
                    path.add(namespace.isEmpty() ? parser.getName() : "{" + namespace + "}" + parser.getName());
                    texts.add(new StringBuilder());
                    for (ElementHandler<T> handler : handlers) {
                        if (handler.matches(path)) {
                            handler.start(context, parser);
                        }
                    }
                } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                    texts.get(texts.size() - 1).append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    String text = texts.remove(texts.size() - 1).toString();
                    for (ElementHandler<T> handler : handlers) {
                        if (handler.matches(path)) {
                            handler.end(context, text);
                        }
                    }
                    path.remove(path.size() - 1);
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new XmlParseException(e.getMessage(), e);
        }
    }
}
