package com.mivorio.dev335074.app372076;

import android.text.Html;

import com.xmlfeed.parser.element.ElementHandler;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Date;

/**
 * Element handlers that read the items of RSS 1.0 (RDF), RSS 2.0 and Atom documents into a
 * ChannelItemSaver.
 */
public class FeedParser {
    private static final String RDF = "{http://www.w3.org/1999/02/22-rdf-syntax-ns#}";
    private static final String RSS1 = "{http://purl.org/rss/1.0/}";
    private static final String ATOM = "{http://www.w3.org/2005/Atom}";
    private static final String CONTENT = "{http://purl.org/rss/1.0/modules/content/}";
    private static final String DC = "{http://purl.org/dc/elements/1.1/}";
    private static final String MEDIA = "{http://search.yahoo.com/mrss/}";

    /**
     * Puts handler into handlers, followed by the handlers for its items' fields; the Media RSS
     * fields only with mediaSupport. formatSniffed is true when the format was guessed from the start
     * of the document (false on the Flickr path); the handlers do not depend on it.
     */
    public void addHandler(ArrayList handlers, ElementHandler handler, boolean mediaSupport, boolean formatSniffed) {
        // The item handler is added before the fields that name it as their parent.
        handlers.add(handler);
        if (handler instanceof ItemHandler) {
            ItemHandler item = (ItemHandler) handler;
            item.addFields(handlers);
            if (mediaSupport) {
                // These apply to items of every format. For RSS the enclosure also writes
                // media_link, and the one read last wins.
                handlers.add(new AttributeField(item, MEDIA + "content", "url", "media_link"));
                handlers.add(new AttributeField(item, MEDIA + "thumbnail", "url", "thumb"));
            }
        }
    }

    /**
     * An item element: it starts an item, and at its end tag gives it a summary made of the
     * description's text when it has none, and saves it.
     */
    abstract static class ItemHandler extends ElementHandler<ChannelItemSaver> {
        ItemHandler(String... path) {
            super(path);
        }

        abstract void addFields(ArrayList<ElementHandler<ChannelItemSaver>> handlers);

        @Override
        public void start(ChannelItemSaver saver, XmlPullParser parser) {
            // Each item starts with no values; fields seen before this are dropped.
            saver.startItem();
        }

        @Override
        public void end(ChannelItemSaver saver, String text) {
            String description = saver.get("description");
            // An explicit summary, as Atom gives, is kept. RSS summaries come only from the
            // description.
            if (saver.get("summary") == null && description != null) {
                // fromHtml leaves an object-replacement character for each image. Those are
                // removed and the ends are trimmed.
                saver.put("summary", Html.fromHtml(description).toString().replace("\uFFFC", "").trim());
            }
            saver.saveItem();
        }
    }

    /**
     * The RSS 1.0 document element; its items are read by RdfItemHandler.
     */
    public static class RdfHandler extends ElementHandler<ChannelItemSaver> {
        public RdfHandler() {
            super(RDF + "RDF");
        }
    }

    public static class RdfItemHandler extends ItemHandler {
        public RdfItemHandler() {
            super(RDF + "RDF", RSS1 + "item");
        }

        @Override
        void addFields(ArrayList<ElementHandler<ChannelItemSaver>> handlers) {
            handlers.add(new TextField(this, RSS1 + "title", "title"));
            handlers.add(new TextField(this, RSS1 + "link", "link"));
            handlers.add(new TextField(this, RSS1 + "description", "description"));
            // content is stored as read and never feeds the summary.
            handlers.add(new TextField(this, CONTENT + "encoded", "content"));
            // RSS 1.0 has one date source here, so it is always taken.
            handlers.add(new DateField(this, DC + "date", true));
        }
    }

    public static class RssHandler extends ItemHandler {
        private final boolean mediaSupport;

        /**
         * With mediaSupport an image enclosure gives the media_link.
         */
        public RssHandler(boolean mediaSupport) {
            // RSS 2.0 elements carry no namespace, so the path uses bare names.
            super("rss", "channel", "item");
            this.mediaSupport = mediaSupport;
        }

        @Override
        void addFields(ArrayList<ElementHandler<ChannelItemSaver>> handlers) {
            handlers.add(new TextField(this, "title", "title"));
            handlers.add(new TextField(this, "link", "link"));
            handlers.add(new TextField(this, "description", "description"));
            handlers.add(new TextField(this, CONTENT + "encoded", "content"));
            handlers.add(new DateField(this, "pubDate", true));
            // pubDate always wins. dc:date fills pubdate only when no readable pubDate came first;
            // in either order pubDate ends up stored.
            handlers.add(new DateField(this, DC + "date", false));
            if (mediaSupport) {
                handlers.add(new AttributeField(this, "enclosure", "url", "media_link") {
                    @Override
                    public void start(ChannelItemSaver saver, XmlPullParser parser) {
                        String type = parser.getAttributeValue(null, "type");
                        // An enclosure with no type, or a type that is not an image, is ignored.
                        // The test is case-sensitive.
                        if (type != null && type.startsWith("image/")) {
                            super.start(saver, parser);
                        }
                    }
                });
            }
        }
    }

    public static class AtomHandler extends ItemHandler {
        public AtomHandler() {
            super(ATOM + "feed", ATOM + "entry");
        }

        @Override
        void addFields(ArrayList<ElementHandler<ChannelItemSaver>> handlers) {
            handlers.add(new TextField(this, ATOM + "title", "title"));
            handlers.add(new TextField(this, ATOM + "summary", "summary"));
            handlers.add(new TextField(this, ATOM + "content", "content"));
            // published wins over updated, whatever order they come in.
            handlers.add(new DateField(this, ATOM + "published", true));
            handlers.add(new DateField(this, ATOM + "updated", false));
            // The alternate link is the one without rel or with rel="alternate".
            handlers.add(new AttributeField(this, ATOM + "link", "href", "link") {
                @Override
                public void start(ChannelItemSaver saver, XmlPullParser parser) {
                    String rel = parser.getAttributeValue(null, "rel");
                    // Only a missing rel or exactly "alternate" counts. With several such links,
                    // the last one read is kept.
                    if (rel == null || rel.equals("alternate")) {
                        super.start(saver, parser);
                    }
                }
            });
        }
    }

    /**
     * Stores an element's text in a column.
     */
    private static class TextField extends ElementHandler<ChannelItemSaver> {
        private final String column;

        TextField(ItemHandler item, String step, String column) {
            super(item, step);
            this.column = column;
        }

        @Override
        public void end(ChannelItemSaver saver, String text) {
            // Surrounding whitespace is removed, and a repeated element overwrites the earlier
            // value.
            saver.put(column, text.trim());
        }
    }

    /**
     * Stores an element's date as pubdate in the stored format; a date that is not preferred is taken
     * only when the item has none yet. An unreadable date is skipped.
     */
    private static class DateField extends ElementHandler<ChannelItemSaver> {
        private final boolean preferred;

        DateField(ItemHandler item, String step, boolean preferred) {
            super(item, step);
            this.preferred = preferred;
        }

        @Override
        public void end(ChannelItemSaver saver, String text) {
            Date date = DateFormatter.parseDate(text);
            // A non-preferred date only fills a gap, so its position among the item's elements
            // does not matter.
            if (date != null && (preferred || saver.get("pubdate") == null)) {
                saver.put("pubdate", DateFormatter.format(date));
            }
        }
    }

    /**
     * Stores an attribute of an element in a column.
     */
    private static class AttributeField extends ElementHandler<ChannelItemSaver> {
        private final String attribute;
        private final String column;

        AttributeField(ItemHandler item, String step, String attribute, String column) {
            super(item, step);
            this.attribute = attribute;
            this.column = column;
        }

        @Override
        public void start(ChannelItemSaver saver, XmlPullParser parser) {
            String value = parser.getAttributeValue(null, attribute);
            // A missing attribute leaves the column as it was instead of clearing it.
            if (value != null) {
                saver.put(column, value);
            }
        }
    }
}
