/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.imprt.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.imprt.xdr.content.MimeInfo;

/** Legacy import engine: the MIME types (mimeType records) assets may be imported with. */
public class ImportEngine {
    private final TSecCtx ctx;

    public ImportEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    /** The MIME types of these content types. */
    public MimeInfo[] retrieveMimetypes(String[] contentTypes) throws TeamsException {
        List<MimeInfo> mimes = new ArrayList<MimeInfo>();
        for (Map<String, String> mime : ServerSeed.records("mimeType"))
            for (String type : contentTypes)
                if (type.equals(mime.get("contentType")))
                    mimes.add(new MimeInfo(mime));
        return mimes.toArray(new MimeInfo[mimes.size()]);
    }

    /** The MIME types with these ids; none for null. */
    public MimeInfo[] retrieveMimetypes(int[] ids) throws TeamsException {
        List<MimeInfo> mimes = new ArrayList<MimeInfo>();
        for (Map<String, String> mime : ServerSeed.records("mimeType"))
            for (int i = 0; ids != null && i < ids.length; i++)
                if (Integer.parseInt(mime.get("id")) == ids[i])
                    mimes.add(new MimeInfo(mime));
        return mimes.toArray(new MimeInfo[mimes.size()]);
    }

    /** The import configuration (the MIME types). */
    public ttsg_teams.imprt.xdr.content.ImportConfig getImportConfig() throws TeamsException {
        return new ttsg_teams.imprt.xdr.content.ImportConfig();
    }
}
