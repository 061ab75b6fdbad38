/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.imprt.xdr.content;

import java.io.Serializable;
import java.util.Map;

/** A MIME type the server knows (a mimeType record of the seed). */
public class MimeInfo implements Serializable {
    private final Map<String, String> record;

    public MimeInfo(Map<String, String> record) {
        this.record = record;
    }

    public int getLegacyId() {
        return Integer.parseInt(record.get("id"));
    }

    public String getMimeTypeName() {
        return record.get("name");
    }
}
