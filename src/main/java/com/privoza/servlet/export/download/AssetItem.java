package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.net.URLEncoder;

import ttsg_teams.prodmgmt.assembler.ItemInfo;
import ttsg_teams.uoi.engine.UoiContentData;

/**
 * <B>PRODUCT:</B>
 *
 *    QueueMgr / Teams
 *
 * <B>DESCRIPTION:</B>
 *  This type of item represents an asset to be exported.
 */
public class AssetItem extends ExportItem {
    private String m_contentType = null;
    private String m_logicalId = null;
    
    public AssetItem(String id, String name, String desc, Session session) {
        super(id, name, desc, session);
    }

    public void setContentType(String contentType) {
        m_contentType = contentType;
    }

    public String getContentType() {
        return m_contentType;
    }
    
    public String getType()
    {
        return m_contentType;
    }
    
    /**
     * Returns whether this item is an aggregate of other export items.
     * @return Returns true if this item is an aggregate.
     */
    public boolean isAggregate()
    {
        return false;
    }
    
    /** 
    * getSize
    * Returns the size of the ExportItem taken from its content data, or 0
    * if no content data is available.
    */
   public long getSize() 
   {
        UoiContentData    data = getUoiContentData();
        if (data == null)
            return 0;
        return data.getTotalObjSize();
   }

   /**
    * This will return the width and height of the images with a max size of maxWidth
    * and maxHeight.
    * @param maxWidth The maximum width.
    * @param maxHeight The maximum height.
    * @return Returns an array of integers where element 0 is the new width and
    * element 1 is the new height.
    */
    public int[] getScaledDimensions(int maxWidth, int maxHeight)
    {
        if (m_data != null)
        {
            int width = m_data.getImageWidth();
            int height = m_data.getImageHeight();

            // Images without a known width or height are treated as 80 pixels on that side.
            if (width < 1)
                width = 80;

            if (height < 1)
                height = 80;

            double scaledWidth = width;
            double scaledHeight = height;
            double aspectRatio = (double)width / (double)height;
            // Scale the width
            if (width > maxWidth)
            {
                scaledWidth = (double)maxWidth;
                scaledHeight = scaledWidth * (1 / aspectRatio);
            }

            if (scaledHeight > (double)maxHeight)
            {
                scaledHeight = (double)maxHeight;
                scaledWidth = scaledHeight * aspectRatio;
            }

            // The values are truncated, not rounded.
            return new int[] {(int)scaledWidth, (int)scaledHeight};
        }
        else
        {
            // Without content data the full maximum box is returned.
            return new int[] {maxWidth, maxHeight};
        }
    }

   /**
    * toItemInfo
    * Returns the ExportItem as a ItemInfo struct.
    * @param seq Int representing the sequence number.
    * @return Returns this object as an ItemInfo.
    */
   public ItemInfo toItemInfo(int seq)
   {
       return new ItemInfo(0, getName(), 0, "UOI", seq, getDescription(),
           getId(), m_logicalId, "N", getType(), 0,0,0,"","","", "", "", 0, null);
   }

    /*
     * getURL
     * Returns a login URL that forwards to the view page of this asset.
     */
    public String getURL()
    {
         // Only the forward action is URL-encoded, so its own query string stays one parameter of
         // the login URL.
         String url = getHostURL() + "/" + Common.getInstance().getLoginServletName() +
                         "?action=6" +
                         "&forwardAction=" +
                         URLEncoder.encode("/" + Common.getInstance().getViewServletName() +
                                           "?action=15" +
                                           "&uoi_id=" + getId());
        return url;
    }
}
