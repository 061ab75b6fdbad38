/*
 * Loads the personalization defaults for one named section as a parsed DOM Document.
 * getDOMForSection builds the path TeamsHome/data/personal/<section>.xml, passes it through a path
 * check, opens it and parses it. The parse uses an entity resolver that maps the public identifier
 * "-//TEAMS//DTD XML Personal Info//EN" to personalize.dtd in the same directory. A
 * FileNotFoundException or BaseTeamsException raised inside the try is logged and rethrown as a
 * TeamsException.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsPlatform;
import ttsg_teams.parser.FileBasedEntityResolver;
import ttsg_teams.parser.TeamsEntityResolver;
import ttsg_teams.xmlds.DocumentMgr;

public class XMLReaderForPersonalizationDefaults {
    private static final Log log =
            LogFactory.getLog(XMLReaderForPersonalizationDefaults.class);

    /**
     * Returns the parsed document or throws TeamsException. It never returns null, because each
     * path either returns or throws.
     */
    public static Document getDOMForSection(String _section) throws TeamsException {
        // The resolver is built before the try block, so it is created even when the file turns
        // out to be missing.
        TeamsEntityResolver xresolver = buildEntityResolver();
        Document xdoc = null;
        try {
            String xfileName = buildXMLFileNameForSection(_section);
            // The joined path goes through FilenameConflictUtils.verifyFilePathForDataTraversal
            // before it is opened, because _section is appended to it unchanged.
            InputStream istream = new FileInputStream(FilenameConflictUtils.verifyFilePathForDataTraversal(xfileName));
            xdoc = DocumentMgr.getDocumentFromStream(istream, xresolver);
            return xdoc;
        } catch (FileNotFoundException ioexp) {
            log.error("XMLReaderFor<etc>::I/O Error: " + ioexp);
            throw new TeamsException("I/O Error: " + ioexp);
        } catch (BaseTeamsException bexp) {
            log.error("XMLReaderFor<etc>::I/O Error: " + bexp);
            throw new TeamsException("I/O Error: " + bexp);
        }
    }

    /**
     * Joins fixed directory names with the platform separator. For example, TeamsHome "/opt/teams"
     * on a "/" platform with section "search" gives "/opt/teams/data/personal/search.xml".
     */
    private static String buildXMLFileNameForSection(String _section) {
        String xdefaultXmlFileName = TeamsPlatform.TeamsHome;
        StringBuffer sb = new StringBuffer(xdefaultXmlFileName);
        sb.append(File.separator);
        sb.append("data");
        sb.append(File.separator);
        sb.append("personal");
        sb.append(File.separator);
        sb.append(_section);
        sb.append(".xml");
        xdefaultXmlFileName = sb.toString();
        return xdefaultXmlFileName;

    }

    /**
     * The DTD sits beside the section files, so a document that declares the Personal Info public
     * id has its DTD read from this local file path.
     */
    private static TeamsEntityResolver buildEntityResolver() {
        TeamsEntityResolver xresolver = null;
        StringBuffer dtdLoc = new StringBuffer(TeamsPlatform.TeamsHome);
        dtdLoc.append(File.separator);
        dtdLoc.append("data");
        dtdLoc.append(File.separator);
        dtdLoc.append("personal");
        dtdLoc.append(File.separator);
        dtdLoc.append("personalize.dtd");
        xresolver = new FileBasedEntityResolver("-//TEAMS//DTD XML Personal Info//EN",
                dtdLoc.toString());
        return xresolver;
    }
}
