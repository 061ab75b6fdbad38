/* Stand-in for a legacy XML parser library that Maven Central does not serve: parses with the JDK's DOM parser. */
package com.ibm.xml.parser;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/** Parses a stream into a document; null when the text is not well-formed XML. */
public class Parser {
    public Parser(String name) {
    }

    public TXDocument readStream(Reader reader) {
        try {
            return new TXDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader)));
        } catch (Exception e) {
            return null;
        }
    }
}
