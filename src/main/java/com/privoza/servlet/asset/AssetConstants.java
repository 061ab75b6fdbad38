package com.privoza.servlet.asset;

/**
 * A bunch of constants that specify the names of parameters that get passed around between the servlet
 * and jsps.
 */
public class AssetConstants
{
    // this is the list of assets that have issues - we need to show their names and why
    public static final String LOCKED_UOIS = "locked_uois";

    // parameter prefix for the index of the subfile used as the preview
    public static final String PROXY = "proxy";

    // parameter prefix for the master file
    public static final String MASTER_FILE = "master_file";

    // parameter prefix for the subfiles
    public static final String SUB_FILE = "sub_file";

    // mime type for master
    public static final String MASTER_MIME_TYPE = "master_mime_type";

    // mime types for the subfiles will be of the form: sub_mime_typeX
    public static final String SUB_MIME_TYPE = "sub_mime_type";

    /**
     * Request parameter prefixes for the master and subfile mime type ids. Like the other
     * prefixes, the asset id is appended to them.
     */
    public static final String MASTER_MIME_TYPE_ID = "master_mime_type_id";
    public static final String SUB_MIME_TYPE_ID = "sub_mime_type_id";

    //this is the number of subfiles on the request.
    public static final String NUM_SUB_FILES = "num_sub_files";

    /**
     * 1024 * 1024 * 1024 = 1073741824 bytes, that is 1 GiB.
     */
    public static final int MAX_FILE_UPLOAD_SIZE = 1024 * 1024 * 1024;
}
