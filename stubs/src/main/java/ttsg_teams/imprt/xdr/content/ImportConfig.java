/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.imprt.xdr.content;

import java.util.Hashtable;
import java.util.Map;

import com.eldanex.common.ServerSeed;

/** The import configuration: the MIME types assets may be imported with (mimeType records), name to id. */
public class ImportConfig {
    public Hashtable<String, Integer> getTableOfMimeTypeNameAndId() {
        Hashtable<String, Integer> table = new Hashtable<String, Integer>();
        for (Map<String, String> mime : ServerSeed.records("mimeType"))
            table.put(mime.get("name"), Integer.valueOf(mime.get("id")));
        return table;
    }
}
