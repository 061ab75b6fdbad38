/*
 * Data source handed to UI elements. Setters supply a row model, page model, request and servlet
 * context, and getters read named values from them, so each setter must come before its getter.
 */
package com.eldanex.web.system.helper;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

public interface IDataHolder
{
    public void setRowModel(Object rowModel);

    public void setPageModel(Object pageModel);

    public void setRequest(ServletRequest request);

    public void setServletContext(ServletContext servletContext);

    public Object getRequestAttribute(String name);

    public Object getRowData(String name);

    public Object getPageData(String name);

    public String getMnemonicData(String key);
}
