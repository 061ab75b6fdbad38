/* Stand-in for a legacy XML parser library that Maven Central does not serve: a parsed document. */
package com.ibm.xml.parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A parsed XML document. */
public class TXDocument {
    private final Document document;

    TXDocument(Document document) {
        this.document = document;
    }

    public Element getDocumentElement() {
        return document.getDocumentElement();
    }
}
