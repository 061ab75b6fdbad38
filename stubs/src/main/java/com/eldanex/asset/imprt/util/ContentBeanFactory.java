/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the manifest.xml of an applet upload into a content bean: each FILE is the master file
 * of one asset. The master keys go on from the entities already declared in the job's files.decl,
 * so that several uploads to one job never share a key.
 */
public class ContentBeanFactory {
    public ContentBean buildContentBeanFromXml(File directory, File manifest) throws IOException {
        ContentBean bean = new ContentBean();
        int key = 0;
        File declarations = new File(directory.getParentFile(), "files.decl");
        if (declarations.exists())
            for (String line : Files.readAllLines(declarations.toPath(), StandardCharsets.UTF_8))
                if (line.startsWith("<!ENTITY file") && line.indexOf('-') < 0)
                    key++;
        try {
            NodeList files = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
                    .getElementsByTagName("FILE");
            for (int i = 0; i < files.getLength(); i++) {
                Element file = (Element) files.item(i);
                File content = new File(directory, file.getAttribute("PATH"));
                String mime = file.getAttribute("MIMETYPE");
                MasterBean master = new MasterBean();
                master.setFile(new ObjectFile(content.getAbsolutePath(), mime.length() == 0 ? null : mime,
                        content.getName(), content.getParentFile().getAbsolutePath() + File.separator));
                bean.getMasters().put(String.format("%05d", ++key), master);
            }
        } catch (Exception e) {
            throw new IOException("Cannot read the upload manifest " + manifest + ": " + e, e);
        }
        return bean;
    }
}
