package com.privoza.servlet.view;

import com.privoza.servlet.common.table.Columnizable;

import java.io.Serializable;

/**
 * A class that represents one row/item in a basket.
 */
public class BasketItem implements Columnizable,Serializable
{
    // basket item types
    public static final short ASSET = 1;
    /**
     * Type codes are distinct powers of two and match the ClearItem codes, which equals(ClearItem)
     * compares directly.
     */
    public static final short SET = 2;
    public static final short SEARCH = 4;
    public static final short PDL = 8;
    // labels for basket types
    public static final String LABEL_ASSET = "Asset";
    public static final String LABEL_SET = "Set";
    public static final String LABEL_SEARCH = "Search";
    public static final String LABEL_PDL = "Play Decision List";
    public static final String LABEL_INV = "Invalid";
    // the number of columns required to dislay a row
    public static final int NO_COLUMNS = 5;
    // the sub type string for non-asset types
    public static final String SUB_NONE = "None";

    // type of item
    private short type;
    // sub type of item
    private String subType;
    // id of item
    private String id;
    // name of item
    private String name;

    // constructor
    public BasketItem(short type,String subType,String id,String name)
    {
        this.type = type;
        // A null subType becomes SUB_NONE and a null id or name becomes "", so these fields are
        // never null after construction.
        if (subType == null)
        {
            this.subType = SUB_NONE;
        }
        else
        {
            this.subType = subType;
        }
        if (id != null)
        {
            this.id = id;
        }
        else
        {
            this.id = "";
        }
        if (name != null)
        {
            this.name = name;
        }
        else
        {
            this.name = "";
        }
    }

    // factory method for creating an item of type asset
    // @param id - id of asset
    // @param name - name of asset
    // @param cType - content type of asset
    public static BasketItem createAsset(String id,String name,String cType)
    {
        // For assets the sub type slot holds the content type; a null cType falls back to
        // SUB_NONE.
        return new BasketItem(ASSET,cType,id,name);
    }

    // factory method for creating an item of type set
    // @param id - id of set
    // @param name - name of set
    public static BasketItem createSet(String id,String name)
    {
        // Non-asset items always carry SUB_NONE, so only assets show a content type.
        return new BasketItem(SET,SUB_NONE,id,name);
    }

    // factory method for creating an item of type search
    // @param id - id of search
    // @param name - name of search
    public static BasketItem createSearch(String id,String name)
    {
        return new BasketItem(SEARCH,SUB_NONE,id,name);
    }

    // factory method for creating an item of type pdl
    // @param id - id of pdl
    // @param name - name of pdl
    public static BasketItem createPDL(String id,String name)
    {
        return new BasketItem(PDL,SUB_NONE,id,name);
    }

    // method for getting the type of the item
    // @return type of the item
    public short getType()
    {
        return this.type;
    }

    // method for getting the sub type of the item
    // @return sub type of the item
    public String getSubType()
    {
        return this.subType;
    }

    // method for getting the id of the item
    // @return id of the item
    public String getId()
    {
        return this.id;
    }

    // method for getting the name of the item
    // @return name of the item
    public String getName()
    {
        return this.name;
    }

    // Equals method
    // @return true if equal, false if not
    public boolean equals(Object obj)
    {
        // Any object that is not a BasketItem fails the cast and compares unequal.
        try
        {
            return this.equals((BasketItem)obj);
        }
        catch (ClassCastException exp)
        {
            return false;
        }
    }

    // Equals method for Basket item
    // @param item - item to compare with
    // @return true if equal, false if not
    public boolean equals(BasketItem item)
    {
        // Identity is type plus id; name and sub type are ignored, so an asset and a set with the
        // same id are different items.
        if (item.getType() == this.type && this.id.equals(item.getId()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // Equals method for clear item
    // @param item - item to compare with
    // @return true if equal, false if not
    public boolean equals(ClearItem item)
    {
        // Same type-plus-id rule as for a BasketItem, so a ClearItem can pick out the matching
        // basket entry.
        if (item.getType() == this.type && this.id.equals(item.getId()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // Returns the number of columns
    // @return the number of columns
    public int getNumOfColumns()
    {
        return NO_COLUMNS;
    }

    // Returns the data at the specified column
    // @param colNo number of column (zero-based)
    // @return data at specified column (can return null)
    public Object getObject(int colNo)
    {
        // Layout must stay in step with NO_COLUMNS and the five columns built in
        // BasketModelConverter: order, name, type label, sub type, remove icon. Columns 0 and 4
        // are blank here, and an index outside 0 to 4 gives null.
        if (colNo == 0)
        {
            return "";
        }
        else if (colNo == 1)
        {
            return this.name;
        }
        else if (colNo == 2)
        {
            return getTypeName();
        }
        else if (colNo == 3)
        {
            return this.subType;
        }
        else if (colNo == 4)
        {
            return "";
        }
        else
        {
            return null;
        }
    }

    // Sets the data (for POST) at the specified column; does nothing
    // @param colNo number of column (zero-based)
    public void setObject(int colNo, Object obj)
    {
    }

    // Returns the key for the ColumnItem which is used
    // to compare and see if two ColumnItems represent the same object
    public Object getKey()
    {
        // Always null, so no key is offered for matching rows.
        return null;
    }

    // toString method
    // return string representation
    public String toString()
    {
        return "["+this.type+"/"+this.subType+"/"+this.id+"/"+this.name+"]";
    }

    // method for getting the type name of this item
    // @return string representation of type name
    public String getTypeName()
    {
        // Any code other than the four known types gives LABEL_INV.
        if (type == ASSET)
        {
            return LABEL_ASSET;
        }
        else if (type == SET)
        {
            return LABEL_SET;
        }
        else if (type == SEARCH)
        {
            return LABEL_SEARCH;
        }
        else if (type == PDL)
        {
            return LABEL_PDL;
        }
        else
        {
            return LABEL_INV;
        }
    }
}
