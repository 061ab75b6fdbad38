/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.imprt.xdr.content;

import java.io.Serializable;

/** Metadata to import an asset with: its values as text and its model (the clip import, its only use, takes its parent's). */
public class ImportMetadata implements Serializable {
    public ImportMetadata(String values, int modelId) {
    }
}
