/*
 * Holds the Branding list the view reads, set by the caller.
 */
package com.eldanex.web.brandconfiguration.form;

import com.eldanex.branding.Branding;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

/**
 * Form used to pass values into the view
 *
 */
public class DisplayBrandConfigurationsForm extends BaseActionForm
{

    /**
     * Starts as an immutable empty list, so reading before any set gives no items, not null.
     */
    private List<Branding> brandConfigurations = Collections.emptyList();


    public List<Branding> getBrandConfigurations()
    {
        return brandConfigurations;
    }

    public void setBrandConfigurations(List<Branding> branding)
    {
        brandConfigurations = branding;
    }
}
