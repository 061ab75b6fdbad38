/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export.youtube;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** The YouTube channel a YouTube delivery transformer uploads to, with the OAuth client and refresh token. */
public class YouTubeAuthCredentials implements Serializable {
    private TeamsIdentifier transformerInstanceId;
    private String transformerName;
    private String youtubeChannelEmailId;
    private String clientId;
    private String clientSecret;
    private String refreshToken;

    public TeamsIdentifier getTransformerInstanceId() { return transformerInstanceId; }
    public void setTransformerInstanceId(TeamsIdentifier id) { this.transformerInstanceId = id; }
    /** The name of the transformer (filled by the services when they hand the mapping out). */
    public String getTransformerName() { return transformerName; }
    public void setTransformerName(String transformerName) { this.transformerName = transformerName; }
    public String getYoutubeChannelEmailId() { return youtubeChannelEmailId; }
    public void setYoutubeChannelEmailId(String email) { this.youtubeChannelEmailId = email; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
}
