package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.Converter;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;

import java.util.HashMap;

/**
 * A class that converts the basket into a table model, which can be used by the html table tag to display.
 */
public class BasketModelConverter implements Converter 
{
    private static final String LABEL_TYPE = "Type";
    private static final String LABEL_CONTENT = "Content Type";
    private static final String LABEL_NAME = "Name";
    Basket m_bskt = null;
    Session m_ssn = null;
	/**
	  * Creates an instance of a BasketModelConverter 
	  * @param bskt - basket to convert
	  */
    public BasketModelConverter(Basket bskt, Session ssn)
    {
        m_bskt = bskt;
        m_ssn = ssn;
    }

    /**
     * Returns the HtmlTableModel the user will use to
     * create a table.  The user must know what the specific,
     * and only, Converted class will return
     * @return a HtmlTableModel
     */
    public DefaultHtmlTableModel convert()
    {
        // A null basket gives null rather than an empty model.
        if(m_bskt==null)
        {
            return null;
        }
        // image to be displayed as clear (remove from basket) link
        String basketIcon = Common.getInstance().getImagePath()+Common.VIEW_IMG+"/remove_basket_off.gif";
        // create columns
        Column[] cols = new Column[5];
        // Column order must match the cell indexes filled below and BasketItem.getObject.
        cols[0] = new Column("", "text", "");        // order
        cols[1] = new Column(LABEL_NAME, "text",""); // name
        cols[2] = new Column(LABEL_TYPE, "text", "subtype_display_text");    // type
        cols[3] = new Column(LABEL_CONTENT, "text", "subtype_db_text");  // sub type
        cols[4] = new Column("", "img", "");         // icon

        // create rows
        int count = m_bskt.getItemCount();
        // A row whose item is null keeps null in all five cells.
        HtmlTableCell[][] cells = new HtmlTableCell[count][5];
        // The remove link carries the zero-based row index, which DeleteAction passes to
        // Basket.delete.
        for (int row = 0; row < count; row++)
        {
            BasketItem item = m_bskt.getItem(row);
            if (item != null)
            {
                // row order
                cells[row][0] = new HtmlTableCell("order", Integer.toString(row+1));
                // setup name, only assets are links
                if (item.getType() == BasketItem.ASSET)
                {

                    // The id is placed inside a JavaScript string literal in the link.
                    cells[row][1] = new HtmlTableCell("item_name", item.getName(), "javascript:viewBasketItem('"+item.getId()+"')");
                    // convert content type value to display value in table.
                    if(m_ssn != null)
                    {
                        // The content map turns the stored sub type into display text; a sub type
                        // missing from the map gives a null cell value.
                        HashMap contentMap = (HashMap)Common.getContentValueMap(m_ssn);
                        cells[row][3] = new HtmlTableCell ("item_subtype", (String) contentMap.get(item.getSubType()));
                    }
                    else //failover in case there's no session
                    {
                        cells[row][3] = new HtmlTableCell("item_subtype", item.getSubType());
                    }

                }
                else
                {
                    cells[row][1] = new HtmlTableCell("item_name", item.getName());
                    // Non-asset rows show no content type.
                    cells[row][3] = new HtmlTableCell("item_subtype", null);
                }
                // setup type of item. textual representation
                cells[row][2] = new HtmlTableCell("item_type", item.getTypeName());
                // basket icon to remove it

                cells[row][4] = new HtmlTableCell("remove", basketIcon, Common.getInstance().getBsktServletName()+"?action="+BasketServlet.ACT_BSKT_DELETE+"&row="+row);
            }
        }

        // create the table model now
        DefaultHtmlTableModel model = new DefaultHtmlTableModel(cols, cells);
        return model;
    }
}
