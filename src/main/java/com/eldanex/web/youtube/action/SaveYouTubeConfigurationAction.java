package com.eldanex.web.youtube.action;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.export.youtube.services.YouTubeConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.youtube.MessageCatalog;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveYouTubeConfigurationAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(SaveYouTubeConfigurationAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>SaveYouTubeConfigurationAction");
		ActionForward forward;

		//Restrict user access permissions
		if ((!securitySession.isSystemAdministrator())
				&& (Common.isTokenRestricted(securitySession, "YOUTUBE_CONFIGURATION")))
		{
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}
		
		try
		{
			String exchangeToken = request.getParameter("code");
			String errorParameter = request.getParameter("error");

			/*
			 * Retrieve the State request parameters. We initially send out 
			 * Transformer ID, YouTube Channel Email Id, Web Client ID, Web 
			 * Client Secret, Redirect URI and a nonce issued to this session)
			 * to Google in Login Request.
			 * This information will be sent back to us in the Oauth Callback.
			 * We will add these parameters to our YouTube Credential Object and
			 * persist these in the database for future use.
			 */
			String parameters = request.getParameter("state");
			List<String> parametersList = new ArrayList<String>();
			
			if(parameters != null && errorParameter == null)
			{
				StringTokenizer tokenizer = new StringTokenizer(parameters,"(=)");
				while(tokenizer.hasMoreElements())
				{
					parametersList.add((String) tokenizer.nextElement());
				}
				// A state whose nonce this session was not issued is refused
				if (parametersList.size() < 6 || !NonceManager.getInstance().verifyNonce(
						Integer.toString(securitySession.getId()), request.getSession(false), parametersList.get(5)))
				{
					forward = mapping.findForward("failure");
					request.setAttribute("errMsgs", NonceManager.ERR_OUT_OF_CONTEXT_ACCESS);
					return forward;
				}
				

				/*
				 * Retrieve the Credentials object returned in the Oauth callback. 
				 * In this section we will be saving the refresh token for 
				 * calling Google APIs in future attempts (without having to prompt the 
				 * user for access) in the database. We save YouTube Channels Email Id,
				 * Refresh Token, Web Client Id, Web Client Secret in the YouTube Credentials 
				 * object.
				 */
				List<String> SCOPES = Arrays.asList("https://www.googleapis.com/auth/youtube.upload");
				HttpTransport httpTransport = GoogleNetHttpTransport.newTrustedTransport();
				JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
				
				GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow.Builder(
						httpTransport, jsonFactory, parametersList.get(2), parametersList.get(3),
						SCOPES).build();
	
				GoogleTokenResponse tokenResponse = flow.newTokenRequest(exchangeToken).setRedirectUri(parametersList.get(4)).execute();
				GoogleCredential credential = new GoogleCredential.Builder()
				    .setTransport(httpTransport)
				    .setJsonFactory(jsonFactory)
				    .setClientSecrets(parametersList.get(3), parametersList.get(4))
				    .build().setFromTokenResponse(tokenResponse);
				
				String refreshToken = credential.getRefreshToken();
				
				YouTubeAuthCredentials youTubeAuthCredentials = new YouTubeAuthCredentials();
				youTubeAuthCredentials.setRefreshToken(refreshToken);
				youTubeAuthCredentials.setTransformerInstanceId(new TeamsIdentifier(parametersList.get(0)));
				youTubeAuthCredentials.setYoutubeChannelEmailId(parametersList.get(1));
				youTubeAuthCredentials.setClientId(parametersList.get(2));
				youTubeAuthCredentials.setClientSecret(parametersList.get(3));
				
	
				/*
				 * Now that we have obtained the requisite refresh credentials, in the 
				 * final step of the Oauth implementation,  we will persist these credentials 
				 * to our database for future use
				 */
				YouTubeConfigurationServices.getInstance().saveYouTubeAuthCredentials(youTubeAuthCredentials,securitySession);
			}

			if(errorParameter != null && errorParameter.equalsIgnoreCase("access_denied"))
			{
				forward = mapping.findForward("failure");
				request.setAttribute("errMsgs", MessageCatalog.USER_REJECTED);
				return forward;
			}
			
			/*
			 * Redirect the user to the success page
			 */
			forward = mapping.findForward("success");
			request.setAttribute("infoMsgs", MessageCatalog.USER_APPROVED);
			log.trace("<<SaveYouTubeConfigurationAction");

		}
		catch (Exception e)
		{
			log.error(e);
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", e.getMessage());
		}
		return forward;
	}
}
