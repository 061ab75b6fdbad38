/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The preview files of an asset; the gist is its short text preview (its description). */
public class PreviewFiles implements Serializable {
    private final String gist;

    public PreviewFiles(String gist) {
        this.gist = gist;
    }

    public String getGist() {
        return gist;
    }
}
