/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.parser;

import org.xml.sax.EntityResolver;

/** Resolves the DTDs of the server's XML documents. */
public interface TeamsEntityResolver extends EntityResolver {
}
