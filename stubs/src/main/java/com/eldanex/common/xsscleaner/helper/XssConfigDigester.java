/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.xsscleaner.helper;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads the rules of WEB-INF/xss-config.xml: &lt;rule pattern="regex" replacement="text"/&gt; elements, in order. */
public class XssConfigDigester {
    private final String configFile;

    public XssConfigDigester(String configFile) {
        this.configFile = configFile;
    }

    public FilterRule digest() throws Exception {
        NodeList rules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(configFile))
                .getElementsByTagName("rule");
        FilterRule rule = new FilterRule(true);
        for (int i = 0; i < rules.getLength(); i++) {
            Element e = (Element) rules.item(i);
            rule.add(e.getAttribute("pattern"), e.getAttribute("replacement"));
        }
        return rule;
    }
}
