/*
 * Receives a notice that an MFT transaction is ready and starts an import job for its files. A GET
 * or POST carries a transaction ID, a job ID and an optional OTMM user. The MFT login is loaded
 * once from an encrypted config file into a static map that all requests share. One HTTP client
 * logs in and then fetches the transaction as JSON, and each file's ID and base name are packed
 * into a bracketed string. That string and the job ID go to the asset import service under a local
 * session, which is logged out in finally, and failures are only logged.
 */
package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.common.config.ConfigurationUtil;
import com.eldanex.common.encryption.common.EncryptionException;
import com.eldanex.common.encryption.encryption.EncryptDecrypt;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.eldanex.transfer.InitializationFailedException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MFTNotificationServlet extends HttpServlet{
	public static final Log log = LogFactory.getLog(MFTNotificationServlet.class);
	
	/** Default OTMM user, used when the request names none. */
	private static String userId = Preferences.getPreference("BPM", "SERVER", "BPM_USER", null);
	private static final String OTMM_USER_ID = "otmmUserID";
	private static final String TRANSACTION_ID = "TransactionID";
	private static final String JOB_ID = "jobId";
	private static final String MFT_USER_ID = "MFT_USER_ID";
	private static final String MFT_PASSWORD = "MFT_PASSWORD";
	private static final String MFT_DOMAIN = "MFT_DOMAIN";

	/**
	 * Cached MFT credentials shared by all requests. Null until the first successful load and left
	 * unchanged when a load fails, so the next request reads the file again.
	 */
	private static Map<String, String> userCredentialMap = null;
	
	public void doGet(HttpServletRequest request, HttpServletResponse res) throws IOException {

		log.trace(">>doGet()");
		
		String transactionId = request.getParameter(TRANSACTION_ID);
		log.debug("Transaction Id: " +transactionId); 
		String jobId = request.getParameter(JOB_ID);
		log.debug("Job Id: " +jobId);
		String otmmUser = request.getParameter(OTMM_USER_ID);
		log.debug("OTMM User Id: " +otmmUser);
		
		// An absent or empty parameter falls back to the BPM_USER preference, which is itself null
		// when that preference is not set.
		if(otmmUser == null || otmmUser.isEmpty())
		{
			otmmUser = userId;
		}
		
		// Stays null unless the session is opened, so logoutSession in finally does nothing when
		// an earlier step fails.
		SecuritySession session = null;
		String mftServerUtl = Preferences.getPreference("TRANSFER_SCHEME", "ALT_SCHEME", "MFT_ENTERPRISE_SERVER_URL", "");
		JSONObject transactionResponseJson = null;
		try {
			// This unsynchronized check only skips the call once the map is loaded;
			// initializeMFTSingleUserLoginDetails repeats the check under the class lock.
			if(userCredentialMap == null || userCredentialMap.size() == 0 )
			{
				userCredentialMap = initializeMFTSingleUserLoginDetails();
			}
			
			//MFT login is user@domain
			String mftUserId = userCredentialMap.get(MFT_USER_ID) + '@' + userCredentialMap.get(MFT_DOMAIN);
			String mftPassword = userCredentialMap.get(MFT_PASSWORD);		
			
			// Login and the transaction GET must go through this same client, so that state set by
			// the login, such as cookies in the client's default cookie store, is sent with the
			// GET.
			HttpClient httpClient = HttpClientBuilder.create().build();

			String httpGetURI = mftServerUtl + "/api/transactions?ID=" + transactionId;
			log.debug("Http Get URI: " + httpGetURI);
			HttpGet transaction = new HttpGet(httpGetURI);

			String httpPostURI = mftServerUtl + "/api/login";
			log.debug("Http Post URI: " + httpPostURI);
			HttpPost login = new HttpPost(httpPostURI);
			// The login body has UserID and Password keys. The login response is never read, so a
			// rejected login only shows up in what the transaction GET returns.
			JSONObject json = new JSONObject();
			json.put("UserID", mftUserId);
			json.put("Password", mftPassword);
			login.addHeader("Content-Type", "application/json");

			StringEntity params =new StringEntity(json.toString());

			//set json to StringEntity
			login.setEntity(params);

			//login
			httpClient.execute(login);


			//Get the transaction
			HttpResponse transactionResponse = httpClient.execute(transaction);
			HttpEntity transactionEntity = transactionResponse.getEntity();
			String transactionResponseString = EntityUtils.toString(transactionEntity);

			StringReader reader = new StringReader(transactionResponseString);

			JSONParser parser = new JSONParser();
			// The cast expects a JSON object at the top level; an array or a parse error throws,
			// the general catch logs it, and no import starts.
			transactionResponseJson = (JSONObject) parser.parse(reader);
			
			JSONArray files = (JSONArray) transactionResponseJson.get("Files");

			StringBuilder sb = new StringBuilder();
			sb.append("[");
			if(files != null)
			{
				for (Object file : files) {
					// Each entry must have ID and OriginalFile; if one is missing, the
					// NullPointerException aborts the whole request, not just that file.
					String fileId = ((JSONObject) file).get("ID").toString();
					String filePath = ((JSONObject) file).get("OriginalFile").toString() ;

					String fileName = "";
					// The greedy .* makes group 2 the text after the last slash or backslash, so
					// C:\in\a.mov gives a.mov and /x/y/b.jpg gives b.jpg. A path with no separator
					// does not match and leaves the name empty.
					String pattern = ".*(\\\\|\\/)(.*)";

					Pattern p = Pattern.compile(pattern);
					Matcher m = p.matcher(filePath);

					if (m.find()) {
						fileName = m.group(2);
					}
					// Each file adds ::id::name::: with an empty first field, so IDs 7 and 9 with
					// a.mov and b.jpg build [::7::a.mov:::::9::b.jpg::: before the trim.
					sb.append("").append("::").append(fileId).append("::").append(fileName).append(":::");
				}

				// Trimming only runs when an entry exists, because it removes the final ::: and
				// turns the example into [::7::a.mov:::::9::b.jpg]. An empty array gives [].
				if(files.size() > 0)
				{
					sb.delete(sb.length() - 3, sb.length());
					sb.append("]");
				}
				else
				{
					sb.append("]");
				}

				log.debug("Files to process: " +sb.toString());
				try {
					// The session opens before jobId is parsed, so a missing or non-numeric jobId
					// throws NumberFormatException after it. That exception is not a
					// BaseTeamsException, so it reaches the general catch, and finally still logs
					// the session out.
					session = getSecuritySession(otmmUser);
					AssetImportServices.getInstance().processFileTransfer(new TeamsNumberIdentifier(Long.valueOf(jobId)), "MFT", sb.toString(), session);
				} catch (BaseTeamsException e) {
					log.error(e.getMessage());
				}
			}
		} catch (InitializationFailedException e) {
			log.error(e.getMessage());
		}
		catch(Exception e){
			// Every failure is logged by message only, and nothing is written to res, so the
			// caller is not told whether the import started.
			log.error(e.getMessage());
		}
		finally {
			logoutSession(session);
		}      		
		log.trace("<<doGet()");
	}
	
	

    @Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void init() throws ServletException {
		super.init();
	}
	
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
		      throws ServletException, IOException
		  {
			doGet( req,  resp);   
		  }
	
	/**
	 * Opens a session for the user ID alone, with no password. The caller owns the session and
	 * must pass it to logoutSession.
	 */
	private SecuritySession getSecuritySession( String loggedinUserID) throws BaseTeamsException 
	   {
		  log.trace(">>getSecuritySession()");
	      LocalAuthenticationServices localAuthServices = LocalAuthenticationServices.getInstance();
	      SecuritySession session = localAuthServices.createLocalSession(loggedinUserID);
	      log.trace("<<getSecuritySession()");
	      return session;
	   }
	
	private void logoutSession(SecuritySession session) 
	   {
		   log.trace(">>logoutSession()");
	      if (session != null) 
	      {
	         AuthenticationServices authServices = AuthenticationServices.getInstance();
	     
	         try 
	         {
	            authServices.logout(session);
	         } 
	         catch (BaseTeamsException e) 
	         {
	            // A logout failure is logged with the session ID and swallowed, so it never
	            // escapes doGet's finally block.
	            LogUtils.logException(e, "Session logout failed for the session with id:" + 
	            session.getId(), true);
	         }
	      }
	      
	      log.trace("<<logoutSession()");
	   }
	
	/**
	 * Synchronized on the class, with the map checked again inside, so concurrent first requests
	 * read the file only once; later calls return the cached map.
	 */
	private static synchronized Map<String, String> initializeMFTSingleUserLoginDetails() throws InitializationFailedException{
		
		log.trace(">>initializeMFTSingleUserLoginDetails()");
		
		String userName = null;
		String domain = null;
		String password = null;
		
		if(userCredentialMap == null || userCredentialMap.size() == 0)
		{
			//locate the cfg file
			String cfgFile = ConfigurationUtil.expandConfigVariables("${TEAMS_HOME}/servers/MFT_SEC_Srv.cfg");
		
		    try 
		    {
		       //read the encrypted data
		       BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(cfgFile)));
	
		       //read the data from cfg file
		       String data = br.readLine();
		       br.close();
		       
		       //decrypt the data
		       String configData = EncryptDecrypt.decryptString(data);
		       
		       //decrypted data holds user name, password and domain, one per line
		       StringTokenizer tokens = new StringTokenizer(configData, "\n");
		       
		       // StringTokenizer treats a run of newlines as one delimiter, and trim removes a
		       // trailing carriage return. So svc\r\n\r\npw\r\ncorp gives user svc, password pw
		       // and domain corp, read in that fixed order.
		       if(tokens.hasMoreTokens())
		       {
		    	   userName = tokens.nextToken().trim();
	    	       if(tokens.hasMoreTokens())
			       {
	    	    	   password = tokens.nextToken().trim();
			    	   if(tokens.hasMoreTokens())
					   {
			    		    domain = tokens.nextToken().trim();
					   }
			       }
		       }
	
		       // Fewer than three non-empty lines leave a field null and fail the whole load.
		       if(userName == null || domain == null || password == null)
		       {
		          throw new InitializationFailedException("Unable to get the required MFT user credentials from "+
		        		  cfgFile +" file.");
		       }
		       else
		       {
		    	  userCredentialMap = new HashMap<String, String>();
		    	  userCredentialMap.put(MFT_USER_ID, userName);
		    	  userCredentialMap.put(MFT_PASSWORD, password);
		    	  userCredentialMap.put(MFT_DOMAIN, domain);		    	  
		       }
		    }
		    catch(IOException ioe)
		    {
		       throw new InitializationFailedException("Unable to locate "+ 
		    		   cfgFile + " file to get MFT user credentials.", ioe);
		    }
		    catch(EncryptionException ex)
		    {
		       throw new InitializationFailedException("Unable to decrypt "+ 
		    		   cfgFile + " file to get MFT user credentials.", ex);
		    }
		}
	      
	 	log.trace("<<initializeMFTSingleUserLoginDetails()");

		return userCredentialMap;
	}
}
