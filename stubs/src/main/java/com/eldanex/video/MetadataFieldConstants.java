/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video;

import com.eldanex.entity.TeamsIdentifier;

/** Ids of the video description fields (see the metadataField records of the seed). */
public class MetadataFieldConstants {
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_FRAME_HEIGHT = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.FRAME HEIGHT");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_FRAME_WIDTH = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.FRAME WIDTH");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_PROXY_ASPECT_RATIO = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.PROXY ASPECT RATIO");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_PROXY_FRAME_HEIGHT = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.PROXY FRAME HEIGHT");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_PROXY_FRAME_WIDTH = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.PROXY FRAME WIDTH");
}
