/*
 * Holds one configured field reference: a model id, where 0 means all models, the field name, and
 * its numeric id, which is 0 for common fields.
 */
package com.eldanex.web.fqsapi;

public class FQSContent
{
    private int m_model = 0;
    private String m_fieldName = null;
    private int m_fieldId = 0;
    
    public FQSContent(int model, String fieldName, int fieldId)
    {
        m_model = model;
        m_fieldName = fieldName;
        m_fieldId = fieldId;
    }
    
    public int getModel(){ return m_model; }
    public String getFieldName(){ return m_fieldName; }
    public int getFieldId(){ return m_fieldId; }
}
