/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common;

import com.eldanex.entity.TeamsIdentifier;

/** Ids of the fields the server itself fills (see the metadataField records of the seed). */
public class MetadataFieldConstants {
    public static final TeamsIdentifier METADATA_FIELD_ID__ASSET_NAME = new TeamsIdentifier("ELDANEX.FIELD.ASSET NAME");
    /** The asset's own id; no field of the model, every asset has it (see AssetMetadataServices). */
    public static final TeamsIdentifier METADATA_FIELD_ID__ASSET_ID = new TeamsIdentifier("ELDANEX.FIELD.ASSET ID");
    public static final TeamsIdentifier METADATA_FIELD_ID__FILE_SIZE = new TeamsIdentifier("ELDANEX.FIELD.FILE SIZE");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_DURATION_MSEC = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.DURATION MSEC");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_DURATION_SMPTE = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.DURATION SMPTE");
    public static final TeamsIdentifier METADATA_FIELD_ID__CONTENT_TYPE = new TeamsIdentifier("ELDANEX.FIELD.CONTENT TYPE");
    public static final TeamsIdentifier METADATA_FIELD_ID__CONTENT_SUBTYPE = new TeamsIdentifier("ELDANEX.FIELD.CONTENT SUBTYPE");
    public static final TeamsIdentifier METADATA_FIELD_ID__MODEL = new TeamsIdentifier("ELDANEX.FIELD.MODEL");
    public static final TeamsIdentifier METADATA_FIELD_ID__MIME_TYPE = new TeamsIdentifier("ELDANEX.FIELD.MIME TYPE");
    public static final TeamsIdentifier METADATA_FIELD_ID__THUMBNAIL_PATH = new TeamsIdentifier("ELDANEX.FIELD.THUMBNAIL PATH");
    public static final TeamsIdentifier METADATA_FIELD_ID__SCREENRES_PATH = new TeamsIdentifier("ELDANEX.FIELD.SCREENRES PATH");
    public static final TeamsIdentifier METADATA_FIELD_ID__SECURITY_POLICIES = new TeamsIdentifier("ELDANEX.FIELD.SECURITY POLICIES");
    public static final TeamsIdentifier METADATA_FIELD_ID__HIRES_PATH = new TeamsIdentifier("ELDANEX.FIELD.HIRES PATH");
    public static final TeamsIdentifier METADATA_FIELD_ID__IMPORT_DATE = new TeamsIdentifier("ELDANEX.FIELD.IMPORT DATE");
    public static final TeamsIdentifier METADATA_FIELD_ID__IMPORT_JOB_ID = new TeamsIdentifier("ELDANEX.FIELD.IMPORT JOB ID");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_REFERENCE = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.REFERENCE");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_START_SMPTE = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.START SMPTE");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_END_SMPTE = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.END SMPTE");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_START_MSEC = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.START MSEC");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_END_MSEC = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.END MSEC");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_LOW_RES_LOC = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.LO RES LOCATION");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_LOW_RES_MIME_TYPE = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.LO RES MIME TYPE");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_LOW_RES_OFFSET = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.LO RES OFFSET");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_HI_RES_LOC = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.HI RES LOCATION");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_HI_RES_MIME_TYPE = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.HI RES MIME TYPE");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_HI_RES_OFFSET = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.HI RES OFFSET");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_FRAMERATE = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.FRAMERATE");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_STANDARD = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.STANDARD");
    public static final TeamsIdentifier METADATA_FIELD_ID__VIDEO_PARENT_ID = new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.PARENT ID");
    /** The state of an asset's content (DELETED for an asset in the recycle bin), and whether it is its latest version (Y/N). */
    public static final TeamsIdentifier METADATA_FIELD_ID__CONTENT_STATUS = new TeamsIdentifier("ELDANEX.FIELD.CONTENT STATUS");
    public static final TeamsIdentifier METADATA_FIELD_ID__IS_LATEST_VERSION = new TeamsIdentifier("ELDANEX.FIELD.IS LATEST VERSION");
}
