/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export.youtube.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.security.SecuritySession;

/**
 * Which YouTube channel each YouTube delivery transformer (a transformer record with
 * youtube="true") uploads to: kept in memory, first filled from the seed's youTubeMapping records.
 */
public class YouTubeConfigurationServices {
    private static YouTubeConfigurationServices instance;
    private final Map<TeamsIdentifier, YouTubeAuthCredentials> mappings = new LinkedHashMap<TeamsIdentifier, YouTubeAuthCredentials>();

    public static synchronized YouTubeConfigurationServices getInstance() {
        if (instance == null) {
            instance = new YouTubeConfigurationServices();
            for (Map<String, String> r : ServerSeed.records("youTubeMapping")) {
                YouTubeAuthCredentials c = new YouTubeAuthCredentials();
                c.setTransformerInstanceId(new TeamsIdentifier(r.get("transformer")));
                c.setYoutubeChannelEmailId(r.get("email"));
                c.setClientId(r.get("clientId"));
                c.setClientSecret(r.get("clientSecret"));
                c.setRefreshToken(r.get("refreshToken"));
                instance.mappings.put(c.getTransformerInstanceId(), c);
            }
        }
        return instance;
    }

    private static List<Map<String, String>> youTubeTransformers() {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : ServerSeed.records("transformer"))
            if ("true".equals(r.get("youtube")))
                out.add(r);
        return out;
    }

    /** The mappings, each with its transformer's name. */
    public synchronized List<YouTubeAuthCredentials> retrieveYouTubeMappingInfo(SecuritySession session) throws BaseTeamsException {
        List<YouTubeAuthCredentials> out = new ArrayList<YouTubeAuthCredentials>();
        for (Map<String, String> t : youTubeTransformers()) {
            YouTubeAuthCredentials c = mappings.get(new TeamsIdentifier(t.get("id")));
            if (c != null) {
                c.setTransformerName(t.get("name"));
                out.add(c);
            }
        }
        return out;
    }

    /** The YouTube transformers with no channel yet: {id, name} each. */
    public synchronized List<String[]> retrieveUnmappedYouTubeTransformerName(SecuritySession session) throws BaseTeamsException {
        List<String[]> out = new ArrayList<String[]>();
        for (Map<String, String> t : youTubeTransformers())
            if (!mappings.containsKey(new TeamsIdentifier(t.get("id"))))
                out.add(new String[] {t.get("id"), t.get("name")});
        return out;
    }

    public synchronized void saveYouTubeAuthCredentials(YouTubeAuthCredentials credentials, SecuritySession session) throws BaseTeamsException {
        mappings.put(credentials.getTransformerInstanceId(), credentials);
    }

    /** Removes a transformer's channel; false when it had none. */
    public synchronized boolean deleteYouTubeMappingInfo(TeamsIdentifier transformerInstanceId, SecuritySession session) throws BaseTeamsException {
        return mappings.remove(transformerInstanceId) != null;
    }
}
