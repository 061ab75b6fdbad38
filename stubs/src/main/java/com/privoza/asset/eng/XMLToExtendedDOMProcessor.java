/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset.eng;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/** Parses an XML file into a DOM. */
public class XMLToExtendedDOMProcessor {
    public ExtendedDOM parseFile(String fileName) throws IOException, SAXException, ParserConfigurationException {
        return new ExtendedDOM(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName)));
    }
}
