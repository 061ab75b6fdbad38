/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads the stand-in's seed file, asset-server-seed.xml on the class path: each element is a
 * record (a user, a role, a preference...) given by its attributes. Each stand-in service reads the
 * records of its own element name once and keeps them in memory.
 */
public final class ServerSeed {
    private static Document document;

    private ServerSeed() {
    }

    private static synchronized Document document() {
        if (document == null) {
            try (InputStream in = ServerSeed.class.getResourceAsStream("/asset-server-seed.xml")) {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read asset-server-seed.xml", e);
            }
        }
        return document;
    }

    /** The attributes of every seed element with this name, in file order. */
    public static List<Map<String, String>> records(String elementName) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        NodeList nodes = document().getElementsByTagName(elementName);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            Map<String, String> record = new LinkedHashMap<String, String>();
            NamedNodeMap attributes = e.getAttributes();
            for (int a = 0; a < attributes.getLength(); a++)
                record.put(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
            if (e.getTextContent().trim().length() > 0)
                record.put("text", e.getTextContent().trim());
            out.add(record);
        }
        return out;
    }
}
