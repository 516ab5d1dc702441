/* Stand-in for the XML feed parser library's XmlParseException: the checked exception a parse throws on a malformed document. */
package com.xmlfeed.parser;

public class XmlParseException extends Exception {
    public XmlParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
