package com.eldanex.web.admin.metadata;

import com.eldanex.metadata.DomainValueList;
import com.eldanex.metadata.admin.CustomTableConfiguration;
import com.eldanex.metadata.admin.LocaleConfiguration;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataReferenceData;
import com.eldanex.metadata.admin.MetadataValidationData;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Description: Generic response object for serialized communication
 */
@XmlRootElement(name = "MetadataAdminResponse", namespace="http://www.eldanex.com/meta-admin-api/internal/xsd")
@XmlSeeAlso({
   // Lists the types that may sit in the untyped response object, so JAXB can bind them when
   // marshalling.
   MetadataConfiguration.class,
   MetadataReferenceData.class,
   MetadataValidationData.class,
   CustomTableConfiguration.class,
   DomainValueList.class,
   LocaleConfiguration.class
})
public class MetadataAdminResponse implements Serializable
{

   // Defaults to false, so a response built with the no-argument constructor reads as unsuccessful
   // until set.
   private boolean _successful;
   private String _errorMessage;
   // Declared as Object so one response type can carry any admin payload; callers cast it to the
   // type they expect.
   private Object _responseObject;
   // Only stored here; how the flag shapes the output is left to whoever serializes this response.
   private boolean _onlySerializeResponseObject;
   // Not set by either constructor; stays null unless setSessionId is called.
   private String _sessionId;
   
   public MetadataAdminResponse()
   {
   }
   
   // The session ID and the serialize-only flag are left at their defaults of null and false.
   public MetadataAdminResponse(boolean successful, String errorMessage, Object responseObject)
   {
      _successful = successful;
      _errorMessage = errorMessage;
      _responseObject = responseObject;
   }
   
   /**
    * @return Returns the errorMessage.
    */
   public String getErrorMessage()
   {
      return _errorMessage;
   }
   
   /**
    * @param errorMessage The errorMessage to set.
    */
   public void setErrorMessage(String errorMessage)
   {
      _errorMessage = errorMessage;
   }
   
   /**
    * @return Returns the responseObject.
    */
   public Object getResponseObject()
   {
      return _responseObject;
   }
   
   /**
    * @param responseObject The responseObject to set.
    */
   public void setResponseObject(Object responseObject)
   {
      _responseObject = responseObject;
   }
   
   /**
    * @return Returns the successful.
    */
   public boolean isSuccessful()
   {
      return _successful;
   }
   
   /**
    * @param successful The successful to set.
    */
   public void setSuccessful(boolean successful)
   {
      _successful = successful;
   }
   
   /**
    * @return Returns the onlySerializeResponseObject.
    */
   public boolean isOnlySerializeResponseObject()
   {
      return _onlySerializeResponseObject;
   }
   
   /**
    * @param onlySerializeResponseObject The onlySerializeResponseObject to set.
    */
   public void setOnlySerializeResponseObject(boolean onlySerializeResponseObject)
   {
      _onlySerializeResponseObject = onlySerializeResponseObject;
   }

   /**
    * Returns the session ID for this response
    * @return
    */
   public String getSessionId()
   {
      return _sessionId;
   }

   /**
    * Sets the session ID for this response
    * @param id
    */
   public void setSessionId(String id)
   {
      _sessionId = id;
   }

}
