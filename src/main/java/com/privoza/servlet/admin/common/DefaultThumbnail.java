/*
 * Maps content type names to the web paths of default thumbnail images. A static block fills a
 * shared lookup table once, when the class loads. getThumbnailUrl resolves a content type through
 * that table, with a special case for folders and a fallback image for any name the table lacks.
 */
package com.privoza.servlet.admin.common;

import java.util.HashMap;

public class DefaultThumbnail {
    /**
     * Keyed by content type names such as BITMAP or TXT; the values are image paths from
     * Thumbnail.
     */
    static HashMap <String,String> content_types;


    /**
     * Interface fields are implicitly public static final, so these are compile-time path
     * constants.
     */
    private interface Thumbnail {
        String Folder = "/teams/images/defaultThumbnails/folder_thumbnail.png";
        String None = "/teams/images/defaultThumbnails/txt_thumbnail.png";
        String Image = "/teams/images/defaultThumbnails/image_thumbnail.png";
        String Acrobat = "/teams/images/defaultThumbnails/acrobat_thumbnail.png";
        String Video = "/teams/images/defaultThumbnails/video_thumbnail.png";
        String Text = "/teams/images/defaultThumbnails/mime_document_paper96_nf.png";
        String XML = "/teams/images/defaultThumbnails/mime_xml96.png";
        String Audio = "/teams/images/defaultThumbnails/audio_thumbnail.png";
        String Msoffice = "/teams/images/defaultThumbnails/msoffice_thumbnail.png";
        String Unknown = "/teams/images/defaultThumbnails/mime_type_unknown96.png";
        String HTML = "/teams/images/defaultThumbnails/mime_html96.png";
        String Layout = "/teams/images/defaultThumbnails/layout_thumbnail.png";
    }

    static
    {
        content_types = new HashMap<String,String>();
        content_types.put("NONE", Thumbnail.None);
        content_types.put("CONTAINER", Thumbnail.Folder);
        content_types.put("BITMAP", Thumbnail.Image);
        content_types.put("ACROBAT", Thumbnail.Acrobat);
        content_types.put("VIDEO", Thumbnail.Video);
        content_types.put("TXT", Thumbnail.Text);
        content_types.put("HTML", Thumbnail.HTML);
        content_types.put("XML", Thumbnail.XML);
        content_types.put("AUDIO", Thumbnail.Audio);
        content_types.put("MSOFFICE", Thumbnail.Msoffice);
        content_types.put("LAYOUT", Thumbnail.Layout);
        content_types.put("OTHER", Thumbnail.Unknown);
    }

   /**
    * Returns a URL to the default thumbnail associated with the given content type.
    *
    * @param  contentType - Name of the content type.
    * @param  dataType - Name of the data type, to distinguish folders from other None Type
    *                    objects
    *
    * @return     the URL to the default thumbnail associated with the given content type.
    */
    static public String getThumbnailUrl(String contentType, String dataType) {
        // contentType must not be null. The HashMap lookup accepts null, but the equals call below
        // would throw NullPointerException.
        String thumbnailContentURL = content_types.get(contentType);
        // NONE objects whose data type is CONTAINER are folders. So ("NONE", "CONTAINER") gives
        // the folder image, while ("NONE", null) keeps the text image from the table.
        if (contentType.equals("NONE") &&
            dataType != null &&
            dataType.equals("CONTAINER"))
        {
            thumbnailContentURL = Thumbnail.Folder;
        }
        // Unmapped names fall back to the unknown image. For example, "PDF" is not a key, so it
        // yields mime_type_unknown96.png.
        if (thumbnailContentURL == null)
            thumbnailContentURL = Thumbnail.Unknown;

        return thumbnailContentURL;
    }
    
}
