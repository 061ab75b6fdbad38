package com.eldanex.web.system.helper;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Holds one row model and one page model. Property reads on either return null rather than
 * throwing.
 */
public class DataHolder implements IDataHolder
{
    /**
     * the model object representing a row
     */
    private Object mRowModel;
    
    /**
     * the model object representing the page
     */
    private Object mPageModel;
    
    /**
     * servlet request object to be used to return the request attribute
     */
    private ServletRequest mRequest;
    
    /**
     * the servlet context for this webapp
     */
    private ServletContext mServletCxt;

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.helper.IDataHolder#setRowModel(java.lang.Object)
     */
    public void setRowModel(Object rowModel)
    {
        this.mRowModel = rowModel;
    }

    /**
     * Getter for mRowModel.* @return the mRowModel
     */
    public Object getRowModel()
    {
        return mRowModel;
    }

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.helper.IDataHolder#setPageModel(java.lang.Object)
     */
    public void setPageModel(Object pageModel)
    {
        this.mPageModel = pageModel;
    }

    /**
     * Getter for mPageModel.* @return the mPageModel
     */
    public Object getPageModel()
    {
        return mPageModel;
    }

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.helper.IDataHolder#setRequest(javax.servlet.ServletRequest)
     */
    public void setRequest(ServletRequest request)
    {
        this.mRequest = request;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.eldanex.web.system.helper.IDataHolder#setServletContext(javax.servlet.ServletContext)
     */
    public void setServletContext(ServletContext servletContext)
    {
        this.mServletCxt = servletContext;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.eldanex.web.system.helper.IDataHolder#getRequestAttribute(java.lang.String)
     */
    public Object getRequestAttribute(String name)
    {
        // Requires setRequest to have been called first; otherwise this throws a
        // NullPointerException.
        return mRequest.getAttribute(name);
    }

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.helper.IDataHolder#getRowData(java.lang.String)
     */
    public Object getRowData(String name)
    {
        Object value = null;
        try
        {
            // The name is a PropertyUtils expression, so nested and indexed forms such as
            // "address.city" work. A null model, a missing property or a failing getter all end
            // here as null, the same as a property whose value is null.
            value = PropertyUtils.getProperty(mRowModel, name);
        }
        catch (Exception ex)
        {
            System.out.println("Error fetching object using method:" + name);
        }

        return value;
    }

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.helper.IDataHolder#getPageData(java.lang.String)
     */
    public Object getPageData(String name)
    {
        Object value = null;
        try
        {
            // Same lookup and failure rules as getRowData, applied to the page model.
            value = PropertyUtils.getProperty(mPageModel, name);
        }
        catch (Exception ex)
        {
            System.out.println("Error fetching object using method:" + name);
        }

        return value;
    }

    /*
     * (non-Javadoc)
     * @see com.eldanex.web.system.helper.IDataHolder#getMnemonicData(java.lang.String)
     */
    public String getMnemonicData(String key)
    {
        // Always null for any key.
        return null;
    }

}
