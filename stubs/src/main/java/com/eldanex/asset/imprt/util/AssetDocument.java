/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.eldanex.common.exception.BaseTeamsException;

/**
 * The asset XML file of an import job. It only joins the work files of the job's directory by
 * entities: files.decl (the content files, unparsed entities), assets.ref (one ASSET element per
 * asset), metadata.ent (the properties every asset gets) and termlist.ent (its vocabulary terms).
 */
public final class AssetDocument {
    private AssetDocument() {
    }

    public static void writeAssetDocumentXmlFile(String path) throws IOException, BaseTeamsException {
        File file = new File(path);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write("<!DOCTYPE IMPORT [\n");
            out.write("<!ENTITY % files SYSTEM \"files.decl\">\n%files;\n");
            out.write("<!ENTITY metadata SYSTEM \"metadata.ent\">\n");
            out.write("<!ENTITY termlist SYSTEM \"termlist.ent\">\n");
            out.write("<!ENTITY assets SYSTEM \"assets.ref\">\n");
            out.write("]>\n<IMPORT>&assets;</IMPORT>\n");
        }
    }
}
