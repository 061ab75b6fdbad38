package com.eldanex.web.brandconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * One brand configuration as the show and save pages edit it: its id (none or 0 for a new one),
 * name, description and folder (the location of its branding files).
 */
public class BrandConfigurationForm extends BaseActionForm
{
    /**
     * Boxed so it can be null for a configuration not yet saved. 0 is also used for that case.
     */
    private Long id;

    private String name;

    private String description;

    /**
     * The location of the branding files, kept as given.
     */
    private String folder;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getFolder()
    {
        return folder;
    }

    public void setFolder(String folder)
    {
        this.folder = folder;
    }
}
