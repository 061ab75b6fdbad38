/*
 * Copies the session basket into the session's export item collection, sorted by basket type code:
 * 1 asset, 2 set, 4 search, 8 PDL. Items the collection already contains are skipped. New assets
 * then get thumbnails and content information through StartExportAssetsAction, and the collection
 * is stored back in the session. The basket may be cleared afterward. Any failure is logged and
 * put in the errMsg request attribute, and control still forwards to the download servlet.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.Basket;
import com.privoza.servlet.view.BasketItem;
import com.privoza.servlet.view.ClearItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <B>PRODUCT:</B>
 *
 *    QueueMgr / Teams
 *
 * <B>DESCRIPTION:</B>
 * This action adds the items in the basket to the export item collection.
 */
public class AddItemsFromBasket implements TeamsAction
{

  private static final Log log = LogFactory.getLog(AddItemsFromBasket.class);

  /**
   * Adds the basket's assets, sets, searches and PDLs to the export items,
   * then forwards to the download servlet.
   *
   * @param req
   * @param res
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   */
  public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
          throws IOException, ServletException
  {
    try
    {
        // Email parameters are set before any items are read. A failure here skips all the copying
        // but still reaches the forward at the end.
        ExportToggleEmailConfig.setEmailParams(req,session);
      ExportItemCollection exportItemCollection
          = (ExportItemCollection) req.getSession().getAttribute("exportItemCollection");

      Basket basket = (Basket) req.getSession().getAttribute(Common.TEAMS_BASKET);

      // A missing basket causes a NullPointerException, which the outer catch turns into errMsg.
      Vector items = basket.getItems();

      BasketItem item = null;
      ExportItem exportItem = null;
      String id = null;
      // These lists run in parallel for new assets only. uois holds ids, assetItems holds
      // positions in the collection, and theAssets holds the item objects.
      ArrayList uois = new ArrayList();
      ArrayList assetItems = new ArrayList();
      ArrayList theAssets = new ArrayList();
      Vector clearItems = new Vector();

      for (int i = 0; i < items.size(); i++)
      {
        item = (BasketItem) items.elementAt(i);
        id = item.getId();
        switch (item.getType())
        {
          case 1:
          {
            exportItem = new AssetItem(id, item.getName(), "Asset - No description", session);
            String contentType = item.getSubType();
            ((AssetItem) exportItem).setContentType(contentType);
            // contains skips items already in the collection, so repeated basket adds do not
            // duplicate entries.
            if (!exportItemCollection.contains(exportItem))
            {
              uois.add(id);
              // The size is read before the add. With three items already present, the new asset
              // is recorded at position 3.
              assetItems.add(new Integer(exportItemCollection.size()));
              exportItemCollection.addExportItem(exportItem);
              theAssets.add(exportItem);
              clearItems.add(new ClearItem(id, (short) 1));
            }
            break;
          }
          case 2:
          {
            exportItem = new SetItem(id, item.getName(), "Set - No description", session);
            if (!exportItemCollection.contains(exportItem))
            {
              exportItemCollection.addExportItem(exportItem);
              clearItems.add(new ClearItem(id, (short) 2));
            }
            break;
          }
          case 4:
          {
            exportItem = new SearchItem(id, item.getName(), "Search - No description", session);
            if (!exportItemCollection.contains(exportItem))
            {
              exportItemCollection.addExportItem(exportItem);
              clearItems.add(new ClearItem(id, (short) 4));
            }
            break;
          }
          case 8:
          {
            exportItem = new PDLItem(id, item.getName(), "PDL - No description", session);
            if (!exportItemCollection.contains(exportItem))
            {
              exportItemCollection.addExportItem(exportItem);
              clearItems.add(new ClearItem(id, (short) 8));
            }
            break;
          }
          default:
          {
            // Types other than 1, 2, 4 and 8 are logged and left out; the loop moves on to the
            // next item.
            log.error("The item of type (" + item.getTypeName() + " cannot be exported.");
            break;
          }
        } // End switch
      } // End for

      ArrayList exportItems = exportItemCollection.getExportItemList();
      // The recorded ids and positions let thumbnails be attached to just the newly added assets
      // in the list.
      StartExportAssetsAction.addAssetThumbnails(uois, session, assetItems, exportItems);
      StartExportAssetsAction.addContentInformation(theAssets, session);
      // The modified list is set back on the collection, and the collection is stored in the
      // session again.
      exportItemCollection.setExportItemList(exportItems);
      req.getSession().setAttribute("exportItemCollection", exportItemCollection);

      //remove all items in basket if needed
      if ( Basket.wantAutoClear( session ) )
      {
           // This clears the whole basket, including items that were skipped as duplicates or as
           // unsupported types.
           basket.clear();
      }
    }
    catch (Exception e)
    {
      // The exception is logged with its stack trace; the user sees only the generic errMsg text.
      log.error("Eldanex is unable to add the items from the basket.  Please contact the Eldanex administrator.; " + e, e);
      req.setAttribute("errMsg", "Eldanex is unable to add the items from the basket.  Please contact the Eldanex administrator.");
    }

    // redirect to the requested action, or to the export list tab by default
    String returnAction = new Integer(2).toString();
    // A missing parameter and the literal text "null" are handled the same way: action 2 is kept
    // and the tab attribute is set to "0".
    String returnActionParam = req.getParameter("returnAction");
    if (returnActionParam != null &&  !returnActionParam.equals("null"))
    {
        returnAction =  returnActionParam;
    }
    else
    req.setAttribute("tab", "0");
    // The chosen action is placed into the forward URL as given.
    RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getDownloadServletName() + "?action=" + returnAction);
    disp.forward(req, res);

  }
}
