package com.privoza.servlet.view;

import java.io.Serializable;

/**
 *	A class that represents a basket item that is to be cleared
 */
public class ClearItem implements Serializable
{
    // basket item types
    public static final short ASSET = 1;
    /**
     * Codes must match BasketItem's, since BasketItem.equals(ClearItem) compares them directly.
     */
    public static final short SET = 2;
    public static final short SEARCH = 4;
    public static final short PDL = 8;

    // type of item
    private short type;
    // id of item
    private String id;

    // constructor
    public ClearItem(String id,short type)
    {
        // The id is kept as given, with no default.
        this.type = type;
        this.id = id;
    }

    // factory method for creating an item of type asset
    // @param id - id of item
    public static ClearItem createAsset(String id)
    {
        return new ClearItem(id, ASSET);
    }

    // factory method for creating an item of type set
    // @param id - id of item
    public static ClearItem createSet(String id)
    {
        return new ClearItem(id, SET);
    }

    // factory method for creating an item of type search
    // @param id - id of item
    public static ClearItem createSearch(String id)
    {
        return new ClearItem(id, SEARCH);
    }

    // factory method for creating an item of type pdl
    // @param id - id of item
    public static ClearItem createPDL(String id)
    {
        return new ClearItem(id, PDL);
    }

    // method for getting the type of the item
    // @return type of the item
    public short getType()
    {
        return this.type;
    }

    // method for getting the id of the item
    // @return id of the item
    public String getId()
    {
        return this.id;
    }

    // method for trying to equal this object to another ClearItem
    // @return true if equal, false if not
    public boolean equals(ClearItem item)
    {
        // This overloads rather than overrides Object.equals, so it runs only when the argument's
        // static type is ClearItem.
        if (item.getType() == this.type && this.id.equals(item.getId()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
