/* Stand-in for a parser library that cannot be had: the JDK's SAX parser does the work. */
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DocumentHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/** A SAX 1 parser: parses a file (by name or URI) and reports its elements to the document handler. */
public class ValidatingSAXParser {
    private DocumentHandler handler;

    public void setDocumentHandler(DocumentHandler handler) {
        this.handler = handler;
    }

    public void parse(String systemId) throws SAXException, IOException {
        try {
            // Unlike the library: no validation; handler must be HandlerBase.
            SAXParserFactory.newInstance().newSAXParser().parse(new java.io.File(systemId).exists()
                    ? new java.io.File(systemId).toURI().toString() : systemId, (HandlerBase) handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
