package com.privoza.servlet.personal;

import java.util.Vector;

import org.w3c.dom.Document;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.imprt.xdr.content.MimeInfo;

/**
    Interface to define functions allowing mutations of the personalization
    document.
    <p>
 */
public interface PersonalSetter
{
    /**
        Sets a <code>resource</code> Element to a new value.  It does so
        by searching for a <code>resource</code> Element contained within
        the <code>misc element</code>, whose <code>name</code> attribute
        equals the <code>resource_name</code> parameter provided.  If one
        is found, its value is set the <code>value</code> parameter
        provided.  If none is found, a new <code>resource</code> Element
        with these attributes is created, and then appended to the
        <code>misc element</code>.
        @param name The name of the <code>resource</code> Element to be set
        or created.
        @param value The value we are setting the <code>resource</code> to.
    */
    public void setResource(String name, String value);

    /**
        Sets a <code>sub_resource</code> Element to a new value.  It does so
        by searching for a <code>resource</code> Element contained within
        the <code>misc element</code>, whose <code>name</code> attribute
        equals the <code>resource_name</code> parameter provided.  If one
        is found, this <code>resource</code> Element is searched for a
        <code>sub_resource</code> Element contained within the
        <code>resource element</code> whose <code>name</code> attribute
        equals the <code>sub_resource_name</code> parameter provided.
        If none is found, it is created, and then appended to the
        <code>resource element</code>.  Either way, the
        <code>sub_resource</code> then has its value set to <code>value</code>.
        @param resource_name The name of the <code>resource</code> element
        containing the <code>sub_resource</code> being set or created.
        @param sub_resource_name The name of the <code>sub_resource</code>
        Element being set or created.
        @param value The value we are setting the <code>sub_resource</code>
        to.
     */
    void setSubResource(String resource_name, String sub_resource_name,
        String value);

    /**
        Sets multiple subresources for a resource, replacing any existing
        subresources of that resource.
        @param name The name of the owning resource.
        @param sub_resources An array of sub_resource
        <code>NameValue</code> pairs to be added.
     */
    void setSubResources(String name, NameValue[] sub_resources);

    /**
        Sets the fields to be displayed for a given personalization
        model.
        @param model_id The id of the model whose fields are to be
        specified
        @param fields An integer array representing the column
        ids to be used
     */
    void setFields(int model_id, int[] fields);

    /**
        Sets fields and metatables to be displayed for a given personalization
        model.
        @param model_id The id of the model whose fields and tables are to be
        specified
        @param fields A string array containing of strings representing type and
          various ids.  For ex., { "scalar-1", "scalar-3", "tabular-7", "tabular-9" ...}
     */
    void setFieldsMetaTables(int model_id, String[] fields);
    /**
     * Vector overload of setFieldsMetaTables; the elements are expected to be strings in the same
     * "type-id" form as the array version.
     */
    void setFieldsMetaTables(int model_id, java.util.Vector fields);

    /**
        Sets the categories to be displayed for a given personalization
        model.
        @param model_id The id of the model whose categories are to be
        specified
        @param categories An integer array representing the category
        ids to be used
     */
    void setCats(int model_id, int[] categories);

    /**
        Sets the fields to be displayed for a given personalization
        model.
        @param model_id The id of the model whose fields are to be
        specified
        @param fields A Vector of String objects representing the column
        ids to be used.
     */
    void setFields(int model_id, java.util.Vector fields);

    /**
        Sets the caregories to be displayed for a given personalization
        model.
        @param model_id The id of the model whose categories are to be
        specified
        @param categories A Vector of String objects representing the category
        ids to be used.
     */
    void setCats(int model_id, java.util.Vector categories);

    /**
        Sets the full text scopes for a given personalization model.
        @param model_id The id of the model whose scopes are to be
        specified
        @param scopes An integer array representing the scope
        ids to be used
     */
    void setFullTextScopes(int model_id, int[] scopes);

    /**
        Sets the full text scopes for a given personalization model.
        @param model_id The id of the model whose scopes are to be
        specified
        @param scopes A Vector of String objects representing the scope
        ids to be used.
     */
    void setFullTextScopes(int model_id, java.util.Vector scopes);

    /**
        Sets the field to be used for sorting.
        @param model_id The id of the model whose field is to be used in sorting
        @param field An integer value representing the field id used for sorting
     */
    void setSortField(int model_id, int field);

    /**
        Sets the category to be used for sorting
        @param model_id The id of the model whose category is to be used in sorting
        @param sortCategory An integer value representing the category id used for sorting
     */
    void setSortCategory(int model_id, int sortCategory);

    /**
        Sets the MimeInfo's to be displayed for a given videoplayer.
        @param videoplayer The name of the videoplayer to set the MimeInfo's for.
        @param mimes A MimeInfo array.
     */
    void setMimes(String videoplayer, MimeInfo[] mimes);

    /**
        Sets the videoplayer to be displayed for a given videotype.
        @param videotype The videotype to set the videoplayer for.
        @param videoplayer The videoplayer to be displayed for the given videotype
     */
    void setVideoOrder(String videotype, String videoplayer);

    /**
        Create the order of which videoplayers to be displayed.
        @param players An array of strings representing the videoplayers
        to be displayed per display order.
        i.e. if array[0] = quicktime videotype ordered array[1] [2] [3]....
     */
    void setPlayerOrder(String[] players);

    /**
        Returns the Document instance tied to this object.
        @return The Document instance tied to this object.
     */
    Document getDocument();

}
