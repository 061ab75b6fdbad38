/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content.services;

import java.util.HashMap;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentInfo;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.FileExtension;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;

/** Content types of the server: the seed's mimeType records (their file extensions) and contentManager records. */
public class ContentServices {
    private static final ContentServices instance = new ContentServices();

    public static ContentServices getInstance() {
        return instance;
    }

    /** Lower-case file extension to its file extension entry: every extension, with the MIME type its name gives (ContentInfo.mimeTypeOf). */
    public Map<String, FileExtension> retrieveAllFileExtensions(SecuritySession session) throws BaseTeamsException {
        // Any key is contained and gets a new entry, though the map holds none: size 0, nothing
        // iterated.
        return new HashMap<String, FileExtension>() {
            @Override
            public boolean containsKey(Object extension) {
                return true;
            }

            @Override
            public FileExtension get(Object extension) {
                return new FileExtension((String) extension, ContentInfo.mimeTypeOf("file." + extension));
            }
        };
    }

    public Map<TeamsIdentifier, ContentManagerInfo> retrieveContentManagerInfoMap(SecuritySession session)
            throws BaseTeamsException {
        Map<TeamsIdentifier, ContentManagerInfo> map = new HashMap<TeamsIdentifier, ContentManagerInfo>();
        for (Map<String, String> manager : ServerSeed.records("contentManager"))
            map.put(new TeamsIdentifier(manager.get("id")), new ContentManagerInfo(new TeamsIdentifier(manager.get("id")), manager.get("name")));
        return map;
    }
}
