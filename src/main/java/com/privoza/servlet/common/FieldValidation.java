package com.privoza.servlet.common;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Field Validation  This will keep track of the fields with the same
 * ids and validation combo. <br>
 * <br>
 * Examples: <br>
 * For single entry for validation for an asset: <br>
 * FieldValidation checker = new FieldValidation();  <br>
 * checker.add("first_name", 'REQUIRED'); <br>
 * checker.add("first_name", 'LOWERCASE'); <br>
 * checker.add("first_name", 'NAME'); <br>
 * For multiple entries such as file upload table for an asset: <br>
 * checker.add("Asset[0]_assetFile", 'REQUIRED'); <br>
 * checker.add("Asset[0]_assetFile", 'NAME=New File[0]'); <br>
 * checker.add("Asset[0]_Description", 'REQUIRED_FINDFIELD'); <br>
 * checker.add("Asset[0]_Description", 'NAME=Description[0]'); <br>
 * checker.add("Asset[1]_assetFile", 'REQUIRED'); <br>
 * checker.add("Asset[1]_assetFile", 'NAME=New File[1]'); <br>
 * checker.add("Asset[1]_Description", 'REQUIRED_FINDFIELD'); <br>
 * checker.add("Asset[1]_Description", 'NAME=Description[1]'); <br>
 * checker.add("Asset[2]_assetFile", 'REQUIRED'); <br>
 * checker.add("Asset[2]_assetFile", 'NAME=New File[2]'); <br>
 * checker.add("Asset[2]_Description", 'REQUIRED_FINDFIELD'); <br>
 * checker.add("Asset[2]_Description", 'NAME=Description[2]'); <br>
 * 
 */
public class FieldValidation
{
    /**
     * Maps each field name to a Vector of type strings in the order they were added. It is
     * package-visible so generateRequiredTableFieldCheck can read the maps of the row objects.
     */
    Hashtable m_nameTypes = new Hashtable();
    String m_formName =null;
    /**
     * Filled only as a side effect of generateScript. generateRequiredFieldNotDefaultCheck
     * therefore sees no fields unless generateScript ran first, and each further generateScript
     * call appends the same names again.
     */
    private Vector m_requiredFields = new Vector(1);
    private List<FieldValidation> m_tableRequiredFields = new ArrayList<FieldValidation>();
    
    /**
     * Initialize a FieldValidation object for the first form of the document.
     */
    public FieldValidation()
    {
    }

    /**
     * Initialize a FieldValidation object.
     * @param formName the form name that undergoes the validation
     */
    public FieldValidation(String formName)
    {
        m_formName = formName;
    }
    
    /**
     * adds a name/type combo to the Field Check
     * @param fieldName, type 
     */
    public void add(String fieldName, String type)
    {
        // A null field name or type is ignored. Adding the same type twice keeps both, and each
        // one emits its own line.
        if(fieldName==null || type==null) return;
        Vector typeVector = (Vector) m_nameTypes.get(fieldName);
        
        if(typeVector==null)
            typeVector = new Vector(1);
        
        typeVector.add(type);
        m_nameTypes.put( fieldName, typeVector );
    }
    
    public Hashtable getAllFieldandType()
    {
        return m_nameTypes;
    }
    
    /**
     * generates the java script that will cause check fields
     * from the name/type key value pair to run the respective
     * javascript.
     * @return the JavaScript to perform the previously registered
     * input field checks
     * 
     * Example: 
     * checker.add( "assetName", "REQUIRED" ); <br>
     * will result print: <br>
     * <code>
     * var formObj = document.forms[0]; <br>
     * formObj.assetName.REQUIRED=true; <br>
     * </code>
     * 
     * Example 2: <br>
     * checker.add("Asset[0]_assetFile", 'NAME=New File[0]'); <br>
     * checker.add("Asset[0]_assetFile", 'REQUIRED'); <br>
     * will result print: <br>
     * <code>
     * var formObj = document.forms[0]; <br>
     * formObj.Asset[0]_assetFile.NAME='New File[0]'; <br>
     * formObj.Asset[0]_assetFile.REQUIRED=true; <br>
     * </code>
     * 
     * Example 3: <br>
     * checker.add("Asset[0]_Description", 'NAME=Description[0]'); <br>
     * checker.add("Asset[0]_Description", 'REQUIRED_FINDFIELD'); <br>
     * will result in: <br>
     * <code>
     * var formObj = document.forms[0]; <br>
     * formObj.Asset[0]_Description.NAME='Description[0]'; <br>
     * var f = findField(formObj, 'Asset[0]_Description'); <br>
     * f.REQUIRED=true; <br>
     * </code>
     */
    public String generateScript()
    {
        // Without a form name the first form on the page is used. Otherwise the form is addressed
        // as document.formName, so the name must work as a property of document.
        String s = "var formObj = ";
        if(m_formName==null)
            s += "document.forms[0];\n";
        else
            s += ("document."+m_formName+";\n");
            
         // Hashtable key order is unspecified, so fields may appear in a different order than they
         // were added. The types of one field keep their add order.
         Enumeration enumer = m_nameTypes.keys();
         while(enumer.hasMoreElements())
         {
             String name = (String) enumer.nextElement();
             Vector typeVector = (Vector) m_nameTypes.get(name);
             if(typeVector==null)
                 continue;
             for(int i=0; i<typeVector.size(); i++)
             {
                 String type = (String) typeVector.elementAt(i);
                 String value = null;
                 // Type and value are split at the last '='. For example 'NAME=New File[0]' gives
                 // type NAME and value 'New File[0]', and 'MAX=' gives an empty value. A value
                 // that itself contains '=' leaves an unrecognized type, which emits nothing.
                 int n = type.lastIndexOf('=');
                 if(n>0 && n<type.length())
                 {
                     value = type.substring(n+1);
                     type = type.substring(0, n);
                 }
            
                 // Types match case-insensitively and unknown types emit nothing. AND, LENGTH,
                 // MAX, MIN and MSG write their value unquoted, so it must already be a JavaScript
                 // expression. NAME and REGEXP wrap their value in single quotes. For DATE without
                 // a value, no DATEFORMAT line is written.
                 if(type.equalsIgnoreCase("DATE"))
                 {
                     s+="formObj."+name+".DATE=true;\n";
                     if(value!=null)
                        s+="formObj."+name+".DATEFORMAT='"+value+"';\n"; 
                 }
                 else if(type.equalsIgnoreCase("NUMBER"))
                 {
                     // NUMBER expands to the FLOAT and SIGNED flags together.
                     s+="formObj."+name+".FLOAT=true;\n";
                     s+="formObj."+name+".SIGNED=true;\n";
                 }
                 else if(type.equalsIgnoreCase("INTEGER"))
                     s+="formObj."+name+".INTEGER=true;\n";
                 else if(type.equalsIgnoreCase("PHONE"))
                     s+="formObj."+name+".PHONE=true;\n";
                 else if(type.equalsIgnoreCase("REQUIRED_FINDFIELD"))
                 {
                     // This field is looked up through the page's findField function by its quoted
                     // name rather than as a property of formObj.
                     s+="var f = findField(formObj, '"+name+"');\n";
                     s+="f.REQUIRED=true;\n";
                     // Only REQUIRED and REQUIRED_FINDFIELD register the name for the
                     // default-value check.
                     addARequiredField(name);
                 }
                 else if(type.equalsIgnoreCase("REQUIRED"))
                 {
                     s+="formObj."+name+".REQUIRED=true;\n";
                     addARequiredField(name);
                 }
                 else if(type.equalsIgnoreCase("EMAIL"))
                     s+="formObj."+name+".EMAIL=true;\n";
                 else if(type.equalsIgnoreCase("AMOUNT"))
                     s+="formObj."+name+".AMOUNT=true;\n";
                 else if(type.equalsIgnoreCase("FLOAT"))
                     s+="formObj."+name+".FLOAT=true;\n";
                 else if(type.equalsIgnoreCase("LOWERCASE"))
                     s+="formObj."+name+".LOWERCASE=true;\n";
                 else if(type.equalsIgnoreCase("NOSPACE"))
                     s+="formObj."+name+".NOSPACE=true;\n";
                 else if(type.equalsIgnoreCase("SIGNED"))
                     s+="formObj."+name+".SIGNED=true;\n";
                 else if(type.equalsIgnoreCase("UPPERCASE"))
                     s+="formObj."+name+".UPPERCASE=true;\n";
                 else if(type.equalsIgnoreCase("ZIP"))
                     s+="formObj."+name+".ZIP=true;\n";
                 else if(type.equalsIgnoreCase("AND"))
                     s+="formObj."+name+".AND="+value+";\n";
                 else if(type.equalsIgnoreCase("LENGTH"))
                     s+="formObj."+name+".LENGTH="+value+";\n";
                 else if(type.equalsIgnoreCase("MAX"))
                     s+="formObj."+name+".MAX="+value+";\n";
                 else if(type.equalsIgnoreCase("MIN"))
                     s+="formObj."+name+".MIN="+value+";\n";
                 else if(type.equalsIgnoreCase("MSG"))
                     s+="formObj."+name+".MSG="+value+";\n";
                 else if(type.equalsIgnoreCase("NAME"))
                     s+="formObj."+name+".NAME='"+value+"';\n";
                 else if(type.equalsIgnoreCase("REGEXP"))
                     s+="formObj."+name+".REGEXP='"+value+"';\n";
                }
            
            }
            
            return s;
    }

    /**
     * private method to add a required field to the internal vector
     * @param fieldName the field name
     */
    private void addARequiredField(String fieldName)
    {
        m_requiredFields.addElement(fieldName);
    }

    /**
     * private method to retrieve the internal vector containing a list
     * of required field names
     * @return the Vector of required access fields
     */
    private Vector getRequiredFields()
    {
        return m_requiredFields; 
    }
    
    /**
     * Sets the list of table required fields.
     * @param tableFieldList the validations of the table rows
     */
    public void addTableRequiredField(List<FieldValidation> tableFieldList)
    {
    	// Replaces any earlier list. The given list object itself is kept, so later changes to it
    	// show up here.
    	m_tableRequiredFields = tableFieldList;
    }
    
    /**
     * @return the List of table required fields
     */
    private List<FieldValidation> getTableRequiredFields()
    {
        return m_tableRequiredFields; 
    }
    
    /**
     * generate the java script for our required field check
     */
    public String generateRequiredFieldNotDefaultCheck()
    {
        // Holds only the names gathered by earlier generateScript calls.
        Vector requiredFields = getRequiredFields();

        StringBuffer js = new StringBuffer();
        js.append( "// check for required fields with default values \n" );
        js.append( "  function requiredFieldNotDefaultCheck(){\n" );
        
        if(this.m_formName==null)
            js.append( "    var formObj = document.forms[0]; \n" );
        else
            js.append( "    var formObj = document."+this.m_formName+"; \n");
            
        // The emitted function relies on an array named defaults that the page must define. A
        // required field whose value equals one of the compared entries triggers the alert and
        // gets focus.
        js.append( "    var fieldNames = new Array("+requiredFields.size()+"); \n" );

        // Set the name of each required field to an array element.
        for( int i=0; i< requiredFields.size(); i++ )
        {
            js.append( "    fieldNames["+i+"]='" +(String)requiredFields.elementAt(i)+"'; \n");
        }     
        // Iterate through array of required fields checking for default values
        js.append( "    for(var rfIndex=0; rfIndex<"+requiredFields.size()+"; rfIndex++){ \n" );
        js.append( "      for(var dvIndex=0; dvIndex<"+requiredFields.size()+"; dvIndex++){ \n" );
        js.append( "        if(eval('formObj.'+fieldNames[rfIndex]).value==defaults[dvIndex]){ \n" );
        js.append( "          alert('You must enter values for all required fields. Required fields are displayed with a red asterisk.') \n" );
        js.append( "          eval('formObj.'+fieldNames[rfIndex]).focus(); \n" );
        js.append( "          return false; \n" );
        js.append( "        } \n" );
        js.append( "      } \n" );
        js.append( "    } \n" );    
        js.append( "    return true; \n" );
        js.append( "  } \n" );

        return js.toString();
     }
    
    /**
     * generate the java script for our required table field check
     */
    public String generateRequiredTableFieldCheck()
    {
        List<FieldValidation> tableRequiredFields = getTableRequiredFields();

        StringBuffer js = new StringBuffer();
        js.append( "// check for required table fields with default values \n" );
        js.append( "function generateRequiredTableFieldCheck(){\n" );
        
        if(this.m_formName==null)
            js.append( "\tvar formObj = document.forms[0]; \n" );
        else
            js.append( "\tvar formObj = document."+this.m_formName+"; \n");
            
        // Each row gets its own fieldNamesN array, and rows with no fields are skipped. A row
        // passes when all or none of its fields are filled. For example, with 3 fields, 0 or 3
        // filled passes and 1 or 2 fails. The values "---", " --- " and empty count as unfilled.
        for(int index = 0; index < tableRequiredFields.size(); index++) {
        	if(tableRequiredFields.get(index).m_nameTypes.size() > 0) {
	        	// Only the field names of each row are used here. Their validation types play no
	        	// part in this check.
	        	Enumeration enumer = tableRequiredFields.get(index).m_nameTypes.keys();
	        	
	    	 	// declare array of elements that are requried
	            js.append( "\tvar fieldNames" + index + " = new Array("+tableRequiredFields.get(index).m_nameTypes.size()+"); \n" );
	            
	            int i = 0;
		        while( enumer.hasMoreElements() ) {
			            js.append( "\tfieldNames" + index + "["+i+"]='" +(String)enumer.nextElement()+"'; \n");
		            i++;   
		        }
		        
	        	js.append( "\tvar validationCount = 0;\n");
		        js.append( "\tfor(var rfIndex=0; rfIndex<"+tableRequiredFields.get(index).m_nameTypes.size()+"; rfIndex++) { \n" );
		        js.append( "\t\tif(eval('formObj.'+fieldNames" + index + "[rfIndex]).value!=\"---\" && eval('formObj.'+fieldNames" + index + "[rfIndex]).value!=\" --- \"" +
		        					"&& eval('formObj.'+fieldNames" + index + "[rfIndex]).value!=\"\"){ \n" );
		        js.append( "\t\t\tvalidationCount++;\n");
		        js.append( "\t\t} \n" );
		        js.append( "\t} \n" );    
		        js.append( "\tif(validationCount > 0 && validationCount<"+tableRequiredFields.get(index).m_nameTypes.size()+") { \n" );
		        js.append( "\t\talert('You must enter values for all required fields. Required fields are displayed with a red asterisk.'); \n" );
		        js.append( "\t\treturn false; \n" );
		        js.append( "\t} \n" );
        	}
        }    
        js.append( "\treturn true; \n" );
        js.append( "} \n" );

        return js.toString();
     }
     
}
