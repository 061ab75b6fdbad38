/*
 * Carries the outcome of one analytics admin request: a success flag, an error message, an
 * arbitrary result object and the HTTP session id, all marshalled to XML by JAXB. AnalyticsServlet
 * creates it, fills it while dispatching, then serializes either this whole wrapper or, when the
 * only-serialize flag is set, just the result object.
 */
package com.privoza.servlet.admin.analytics;

import com.eldanex.analytics.admin.AnalyticsConfiguration;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Registers AnalyticsConfiguration with the JAXB context so it can be marshalled when it sits in
 * the Object-typed response field.
 */
@XmlSeeAlso(AnalyticsConfiguration.class)
@XmlRootElement(name = "AnalyticsResponse", namespace = "http://www.eldanex.com/meta-admin-api/internal/xsd")
public class AnalyticsResponse implements Serializable {

    private boolean   _successful;
    private String    _errorMessage;
    private Object    _responseObject;
    /**
     * When true, the servlet writes only the response object as the XML body, leaving out this
     * wrapper and its other fields.
     */
    private boolean   _onlySerializeResponseObject;
    private String    _sessionId;

    public AnalyticsResponse() {
    }

    public AnalyticsResponse(boolean successful, String errorMessage, Object responseObject) {
        _successful = successful;
        _errorMessage = errorMessage;
        _responseObject = responseObject;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this._errorMessage = errorMessage;
    }

    public Object getResponseObject() {
        return _responseObject;
    }

    public void setResponseObject(Object responseObject) {
        this._responseObject = responseObject;
    }

    public boolean isSuccessful() {
        return _successful;
    }

    public void setSuccessful(boolean successful) {
        this._successful = successful;
    }

    public boolean isOnlySerializeResponseObject() {
		return _onlySerializeResponseObject;
	}

	public void setOnlySerializeResponseObject(
			boolean onlySerializeResponseObject) {
		this._onlySerializeResponseObject = onlySerializeResponseObject;
	}

	public String getSessionId() {
		return _sessionId;
	}

	public void setSessionId(String id) {
		this._sessionId = id;
	}

}
