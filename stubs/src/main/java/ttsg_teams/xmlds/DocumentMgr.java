/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.xmlds;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.parser.TeamsEntityResolver;

public class DocumentMgr {
    public static Document getDocumentFromStream(InputStream in, TeamsEntityResolver resolver) throws TeamsException {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setEntityResolver(resolver);
            return builder.parse(in);
        } catch (Exception e) {
            throw new TeamsException(e);
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // nothing more to do
            }
        }
    }
}
