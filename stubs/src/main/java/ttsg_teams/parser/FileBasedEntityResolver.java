/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.InputSource;

/** Maps one public identifier to a local DTD file; other entities, and a missing file, resolve to nothing. */
public class FileBasedEntityResolver implements TeamsEntityResolver {
    private final String publicId;
    private final String file;

    public FileBasedEntityResolver(String publicId, String file) {
        this.publicId = publicId;
        this.file = file;
    }

    public InputSource resolveEntity(String publicId, String systemId) throws IOException {
        if (this.publicId.equals(publicId) && new File(file).isFile())
            return new InputSource(new FileInputStream(file));
        return new InputSource(new StringReader(""));
    }
}
