package com.privoza.servlet.common;

import javax.servlet.http.HttpServletRequest;

/**
 * BackData 
 * an interface for page to save them selves
 */
public interface BackData 
{

    /**
     * save the data on the request
     */
    public void save(HttpServletRequest request);
}
