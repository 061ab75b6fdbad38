/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset.eng;

import org.w3c.dom.Document;

/** A parsed XML document. */
public class ExtendedDOM {
    private final Document document;

    public ExtendedDOM(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
