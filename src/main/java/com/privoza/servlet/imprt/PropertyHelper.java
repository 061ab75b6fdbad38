/*
 * Writes an import job's user selections to a "usersel.ent" XML file in the job's working
 * directory, with an inline DTD, and passes the same selections to XmlBean so it can write the
 * metadata and vocabulary files there. It also fills a UserSelections object from personalization
 * preferences: checkForBasicPreferences sets the meta table size, the preferred model and the
 * model id, then calls checkForModelsFieldPreferences to load groups, fields and meta tables for
 * that model. The static form*Tag helpers build each indented element as a string, and
 * writeUserSelections nests those strings to form the document. The only shared state is a lazily
 * created singleton with no fields of its own.
 */
package com.privoza.servlet.imprt;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.CategoriesInfoBean;
import com.privoza.servlet.personal.FieldsInfoBean;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.personal.Section;
import com.privoza.servlet.property.NodeInfo;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.security.EditPolicyMemberUserSelection;
import com.privoza.servlet.security.PolicyMemberInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;

public class PropertyHelper {
	
	private static final Log log = LogFactory.getLog(PropertyHelper.class);

	/**
	 * Created on the first getInstance call. The class keeps no other instance state, so this one
	 * object only acts as a receiver for the instance methods.
	 */
	private static PropertyHelper me= null;

	//============================================================

	public static PropertyHelper getInstance(){
		if(me==null) me = new PropertyHelper(); 
		return me; 
	}

	//============================================================	
	public String writeUserSelections(String localWorkingArea, UserSelections userSelections) throws RecoverableException{
		
		
		// The guard keeps userSelections.toString() from being built when debug logging is off.
		if (log.isDebugEnabled()){
			log.debug("User Selections to write are: " + userSelections);
		}
		
		// The path is built before the null check. With a null working area it becomes "null" +
		// separator + "usersel.ent" (for example "null/usersel.ent"), and that path is returned
		// even though no file is written.
		String userSelFile = localWorkingArea+File.separator+"usersel.ent";		
		
		if(localWorkingArea!=null){							
			try{
					// The directory path is checked before any file access. A failure is turned
					// into a RecoverableException carrying a message meant for the user.
					FilenameConflictUtils.verifyFilePathForDataTraversal(localWorkingArea);
				} catch(BaseTeamsException e){
					log.debug("In writeUserSelections, got IOException: "+ e.getMessage());
					e.printStackTrace();
					throw new RecoverableException("Unable to write to the user selections file for this import job.  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
				}
				log.debug( "Creating XML files in directory: " + localWorkingArea);
				
				//cannot proceed if the local working directory doesn't exist 
				if (!new File(localWorkingArea).exists()){ 
					log.warn("Cannot proceed because this directory does not exist: " + localWorkingArea);
					throw new RecoverableException("The local working area for this import job does not exist.  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
				}
			// Declared outside the inner try so that the finally block can close it.
			PrintWriter out=null;
			try{
				
				StringBuffer subTag=null;
				NameValue attributes[]=null;

				// The file is written as UTF-8 to match the encoding declared in the prolog.
				out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userSelFile), "UTF-8")));			
				
				try{
					// Output order is the prolog, then the DTD from writeDTD, then the root
					// element. The DTD has to come before the root for a validating parser to use
					// it.
					out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");		
					writeDTD(out);					
					out.println("<USER_SELECTIONS>");

					//policySelected....
					subTag = new StringBuffer();
					// The security selection is optional. When it is null, policySer is still
					// written, as an empty element.
					EditPolicyMemberUserSelection policySelection = userSelections.getSecuritySelection();

					if (policySelection!=null){
						PolicyMemberInfo[] policyInfoList = policySelection.getInfoList();
						// The whole list is skipped when it is null, empty or its first entry is
						// null. In each of these cases policySer stays empty, which "policyInfo*"
						// in the DTD allows.
						if((policyInfoList!=null ) && (policyInfoList.length > 0) && (policyInfoList[0]!=null )){
							for (int k =0; k<policyInfoList.length; k++){
								PolicyMemberInfo policyInfo = policyInfoList[k];

								attributes = new NameValue[2];
								// Appending "" turns the id and the toApply flag into text for the
								// two attributes that the DTD marks as #REQUIRED.
								attributes[0] = new NameValue("policy",policyInfo.getPolicy().getId()+"");
								attributes[1] = new NameValue("toApply",policyInfo.isToBeApplied()+"");
								if (log.isDebugEnabled()){
									log.debug("PropertyHelper.writeUserSelections(...).SecurityPolicy ID =" +policyInfo.getPolicy().getId());
								}
								// Level 2 nests each entry under the level-1 container that is
								// printed below.
								subTag.append(formIndentedTagWAttrs("policyInfo",attributes,"", 2));			
							}
						}
					}
					// Each container element is printed even when it is empty, so the fixed child
					// order of USER_SELECTIONS in the DTD is always met.
					out.println(formIndentedTag("policySer", subTag.toString(),1));


					//modelId
					out.println(formIndentedTag("modelIdSer", String.valueOf(StringEscapeUtils.escapeXml(String.valueOf(userSelections.getModelId()))), 1));
					

					//selected asset name
					out.println(formIndentedTag("assetNameSer", StringEscapeUtils.escapeXml(String.valueOf(userSelections.getName())), 1));
						
					
					//basic scalars
					subTag = new StringBuffer();
					// The same null, empty and null-first checks as for the policies decide
					// whether any idName entries are written.
					IdName[] basicScalars = userSelections.getBasicScalars(); //can be null
					if((basicScalars!=null ) && (basicScalars.length > 0) && (basicScalars[ 0]!=null )){						
						for (int i =0; i<basicScalars.length; i++){
							attributes = new NameValue[1];
							attributes[0] = new NameValue("id",basicScalars[i].getId()+"");

							// The name is XML-escaped and also wrapped in CDATA, so a reader gets
							// the escaped form (for example "&amp;") back literally and must
							// unescape it itself.
							subTag.append(formIndentedTagWAttrs("idName",attributes, "<![CDATA["+StringEscapeUtils.escapeXml(String.valueOf(basicScalars[i].getName()))+"]]>", 2));							
						}
					}
					out.println(formIndentedTag("basicScalarSer", subTag.toString(),1));
					
					
					//basic tables					
					subTag = new StringBuffer();
 					// Each table position becomes a tablePosition element with its prompt, row and
 					// column ids as attributes.
 					TablePosition[] basicTables = userSelections.getBasicTables(); //can be null
					if((basicTables!=null ) && (basicTables.length > 0) && (basicTables[ 0]!=null )){										
						for (int j =0; j<basicTables.length; j++){
							attributes = new NameValue[3];
							attributes[0] = new NameValue("promptId",String.valueOf(basicTables[j].getPromptId()));
							attributes[1] = new NameValue("rowId",String.valueOf(basicTables[j].getRowId()));
							attributes[2] = new NameValue("columnId",String.valueOf(basicTables[j].getColumnId()));
							String tValue = basicTables[j].getValue();
							// A null value gives an empty element. Any other value is escaped and
							// wrapped in CDATA, like the scalar names above, so a reader gets back
							// the escaped text.
							subTag.append(formIndentedTagWAttrs("tablePosition",attributes, (tValue!=null) ? "<![CDATA["+StringEscapeUtils.escapeXml(tValue)+"]]>" : "", 2));
						}
					}
					out.println(formIndentedTag("basicTableSer", subTag.toString(),1));
					
					
					//freetext selected term
					out.println(formIndentedTag("selectedTerm", StringEscapeUtils.escapeXml(String.valueOf(userSelections.getSelectedTerm())),1));


					//advanced metadata
					subTag = new StringBuffer();
					// Advanced metadata nodes carry five attributes plus two child elements,
					// matching the nodeInfo declaration in the DTD.
					NodeInfo[] advMetadatas = userSelections.getAdvancedMetadata();
					if((advMetadatas!=null ) && (advMetadatas.length > 0) && (advMetadatas[ 0]!=null )){					
						for (int k =0; k<advMetadatas.length; k++){ 
							attributes = new NameValue[5];
							attributes[0] = new NameValue("nodeId",advMetadatas[k].getNodeId()+"");
							attributes[1] = new NameValue("termId",advMetadatas[k].getTermId()+"");
							// Booleans and numbers are rendered through string concatenation, for
							// example as "true" or "3".
							attributes[2] = new NameValue("isChecked",advMetadatas[k].getIsChecked()+"");
							attributes[3] = new NameValue("isAlreadyChosen",advMetadatas[k].getIsAlreadyChosen()+"");
							attributes[4] = new NameValue("orderNumber",advMetadatas[k].getOrderNumber()+"");
							
							String tValue = advMetadatas[k].getTermName();
							log.debug("PropertyHelper.writeUserSelections(...).NodeInfo.termName="+tValue);
							// Unlike the scalar and table values, this text is escaped but not
							// wrapped in CDATA, so an XML parser returns the original term name. A
							// null name still gives an empty termName, which keeps the DTD's
							// required (termName, fullPath) sequence.
							String termNameTag = formIndentedTag("termName",(tValue!=null) ? StringEscapeUtils.escapeXml(tValue) : "",3);
							
							tValue = advMetadatas[k].getFullPath();
							String fullPathTag = formIndentedTag("fullPath",(tValue!=null) ? StringEscapeUtils.escapeXml(tValue) : "",3);
							
							// The two level-3 child strings are joined and passed as the content
							// of the level-2 nodeInfo element.
							subTag.append(formIndentedTagWAttrs("nodeInfo",attributes, termNameTag+fullPathTag, 2));
						}
					}
					out.println(formIndentedTag("advMetadataSer", subTag.toString(),1));

					
					//preferred model id 
					StringBuffer output = new StringBuffer();
					// Both values are ints from UserSelections, so they are written without
					// escaping.
					output.append(formIndentedTag("preferredModelId", userSelections.getPreferredModelId()+"",1)+"\n");
					output.append(formIndentedTag("metaTableSize", userSelections.getMetaTableSize()+"",1)+"\n");
					
					// The root element is closed last, after the two scalar elements.
					output.append("\n</USER_SELECTIONS>");
					out.println(output.toString());
				}
				finally{
					// Closing flushes the buffered UTF-8 output to the file. PrintWriter does not
					// throw IOException on println, so the catch below mainly covers opening the
					// stream: a missing path or an unsupported encoding. If opening fails, out is
					// never assigned and this finally block is never reached.
					out.close();				
				}
			} catch (java.io.IOException e){			
				log.debug("In writeUserSelections, got IOException: "+ e.getMessage());
				e.printStackTrace();
				throw new RecoverableException("Unable to write to the user selections file for this import job.  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
			}		

		} else{
			log.debug("Local working area was null");
		}			

		// The path is returned whether or not a file was written.
		return userSelFile; 
	}
	
	
	//==============================================================
	public static String formTag(String tagName, String tagValue){
		// Indent level 0 still yields one four-space step, because formIndentation counts from 0
		// up to and including the level.
		return formIndentedTag(tagName, tagValue, 0);
	}

	//==============================================================
	public static String formIndentedTag(String tagName, String tagValue, int indentLevel){		
		// A null attribute array skips the attribute loop in formIndentedTagWAttrs.
		return formIndentedTagWAttrs(tagName, null, tagValue, indentLevel);
	}
	
	//==============================================================
	/**
	* Creates a formatted xml element tag 
	*/
	public static String formIndentedTagWAttrs(String tagName, NameValue[] attributes, String tagValue, int indentLevel){

		// Each element starts with "\n\r" followed by its indentation. Child strings passed in as
		// tagValue bring their own leading breaks, so a parent's closing tag comes right after its
		// last child, on the same line.
		StringBuffer tag = new StringBuffer();
		tag.append("\n\r");
		tag.append(formIndentation(indentLevel));
		tag.append("<" + tagName);
	
		
		
		if(attributes!=null && attributes.length>0){
			for(int k = 0; k<attributes.length; k++){
				// Attribute values are inserted as given, without escaping or quoting checks, so a
				// caller must pass text that contains no double quote, '<' or '&'.
				tag.append(" "+attributes[k].getName()+ "=\"" +attributes[k].getValue()+ "\"");
			}
		}
		tag.append(">");
		// The content is inserted raw, so callers escape it themselves. A null tagValue is
		// appended as the text "null" by StringBuffer.
		tag.append(tagValue);
		tag.append("</" + tagName + ">");
		
		return tag.toString();
	}

	//==============================================================	
	private static String formIndentation(int indentLevel){
		
		StringBuffer spacer = new StringBuffer();
		// The loop runs indentLevel+1 times. Level 1 gives 8 spaces, level 2 gives 12 and level 3
		// gives 16.
		for (int indentation =0; indentation<=indentLevel; indentation++){			
			spacer.append("    ");
		}		
		return spacer.toString(); 		
	}	


	/**
	 * Checks the working area the same way writeUserSelections does, copies the selections into a
	 * fresh XmlBean and has it write its files under the caller's security session. It returns
	 * nothing and does not write usersel.ent.
	 */
	public void createXmlFiles(Session session, UserSelections userSelections, boolean isBasicForm, String localWorkingArea,  HttpSession httpSession) throws RecoverableException{

		if(localWorkingArea==null){
			log.debug("Local working area was null");

		} else{

			XmlBean xmlbean = new XmlBean();

			log.debug( "Creating XML files in directory: " + localWorkingArea);

			try{
			FilenameConflictUtils.verifyFilePathForDataTraversal(localWorkingArea);
			} catch (BaseTeamsException e){
			log.debug(e.getMessage());
			e.printStackTrace();
			// Unlike writeUserSelections, the original exception is wrapped here instead of being
			// replaced by a fixed message.
			throw new RecoverableException(e);
			}
			//cannot proceed if the local working directory doesn't exist 
			if (!new File(localWorkingArea).exists()){ 
				log.warn("Cannot proceed because this directory does not exist: " + localWorkingArea);
				throw new RecoverableException("The local working area for this import job does not exist.  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
			}


			// The two output file names are derived from the working area before any data is set
			// or written.
			xmlbean.createMetadataFileName(localWorkingArea);
			xmlbean.createVocabFileName(localWorkingArea);

			xmlbean.setModelId(userSelections.getModelId());

			xmlbean.setBasicScalar(userSelections.getBasicScalars());
			xmlbean.setBasicTable(userSelections.getBasicTables());
			xmlbean.setAdvancedMetadata(userSelections.getAdvancedMetadata());
			xmlbean.setAssetName(userSelections.getName());
			// When the HTTP session is in a metadata profile, the content type is set to
			// "SHORTCUT". Otherwise XmlBean keeps its own default.
			if (MetadataProfileHelper.isMetadataProfile(httpSession)) {
				xmlbean.setContentType("SHORTCUT");
			}
			
			EditPolicyMemberUserSelection policySelection = null;
			policySelection = userSelections.getSecuritySelection();

			// Policy info is set only when a security selection exists.
			if (policySelection!=null){
				xmlbean.setPolicyInfoList(policySelection.getInfoList());
			}

			// The files are written only after every setter above has run, so the setters must
			// come before this call.
			xmlbean.writeXmlFiles(session.getSecuritySession());
		}
	}

	/**
	* Reads the meta table size and the preferred model from the personalization preferences,
	* validates the preferred model against the available asset models and then loads the
	* field preferences for the selected model.
	*/
	public void checkForBasicPreferences(UserSelections userSelections, Session session, HttpSession httpSession){
		PersonalGetter aPG = null;
		PersonalGetter aPGCore = null;
		try{ 
			aPG = session.getPersonalGetter("import"); 
			// A missing resource (Integer.parseInt(null)) or a non-numeric value throws
			// NumberFormatException, which is caught below and leaves the current meta table size
			// unchanged.
			int metaTableSize = Integer.parseInt(aPG.getResource("import_meta_table_size"));
			log.debug("Meta table size from personalization is: " +metaTableSize);
			if (metaTableSize == 0){
				log.debug("Meta table size was zero, defaulting to 3");
				// For example, a stored "0" becomes 3, while "5" stays 5.
				metaTableSize = 3;
			}
			// Reached only when the value parsed successfully.
			userSelections.setMetaTableSize(metaTableSize);
		} catch (TeamsException e){
			log.debug("No preferences for property_edit" + e.getMessage());
		} catch (NumberFormatException e) {
			log.debug("NumberFormatException: Unable to retrieve preferences for properties; using defaults.");
		}
		
		try{
			aPGCore = session.getPersonalGetter("core"); 
			// The resource key contains a space and is read from the "core" section, not the
			// "import" section. A failure leaves the earlier preferred model id in place.
			int preferredModel = Integer.parseInt(aPGCore.getResource("preferred model"));
			log.debug("Preferred model id from personalization is: " +preferredModel);
			userSelections.setPreferredModelId(preferredModel);			
		} catch (TeamsException e){
			log.debug("No preferences for core" + e.getMessage());
		} catch (NumberFormatException e) {
			log.debug("NumberFormatException: Unable to retrieve preferences for properties; using defaults.");
		}

		//stick the preferred model id into userSelections for later use
		//check if model value in personalization is valid
		aPGCore = null;
		boolean hasPreferredModel = false; 
		int preferredModelId = userSelections.getPreferredModelId();
		// A preferred model id of 0 counts as no preference, skips the lookup and falls through to
		// the first-model fallback.
		if (preferredModelId!=0) {
			try {
				IdName[] models = LegacyDataCache.getModels("Asset",session.getSecuritySession());
				if (models!=null) {
					for (int k = 0; k < models.length; k++){
						// Example: with preference 12 and asset models {7, 12}, the second entry
						// matches, preferredModelId stays 12 and modelId becomes 12 if it was 0.
						if(preferredModelId == models[k].getId()){ 
							userSelections.setPreferredModelId(preferredModelId);
							if(userSelections.getModelId() == 0) userSelections.setModelId(preferredModelId);
							hasPreferredModel = true;
							// Setting k to the array length ends the loop after the first match.
							k = models.length;
						}
					} //end for
				} 
			} catch (TeamsException e) { 
				log.debug("Couldn't get models in checkForBasicPreferences!"); 
			} finally {
				// This only logs. The result is carried by hasPreferredModel.
				log.debug("Preferred model id is " + preferredModelId);
			}
		}
		// Example: with preference 99 and models {7, 12}, no match is found, so 7 becomes the
		// preferred model. Here modelId is replaced only when isModelIdSet() is false, whereas the
		// match branch above tests modelId == 0.
		if (!hasPreferredModel) {
			log.warn("The preferred model with id " + preferredModelId + " was not found to be a valid model. Please validate your metadata configuration, preference files (core.xml), and saved preferences");
			try {
				IdName[] models = LegacyDataCache.getModels("Asset",session.getSecuritySession());
				if (models!=null) {
					preferredModelId = models[0].getId();
					if(log.isDebugEnabled()) log.debug("First model id is "+ preferredModelId);
					userSelections.setPreferredModelId(preferredModelId);
					if(!userSelections.isModelIdSet()) userSelections.setModelId(preferredModelId);									
				}
			} catch (TeamsException e) { 
				log.debug("Couldn't get models in checkForBasicPreferences!"); 
			}
		}

		aPG = null;
		// Runs last, so the field preferences load for the model id settled above.
		checkForModelsFieldPreferences(userSelections, session, httpSession);		
	}
	
	/**
	* Loads the selected groups, fields and meta tables for the current model, either from the
	* import preferences or, for metadata profiles, from all categories and fields of the import section.
	*/	
	public void checkForModelsFieldPreferences(UserSelections userSelections, Session session, HttpSession httpSession){
		PersonalGetter aPG = null;
		int[] sFields = null;
		int[] sMetaTables = null;
		int[] sGroups = null;
		
		try{ 
			// If the import preferences cannot be read, aPG stays null, and the non-profile branch
			// below then keeps the earlier selections.
			aPG = session.getPersonalGetter("import");
		} catch (TeamsException e){
			log.debug("No preferences for property_edit" + e.getMessage());
		} 

		// Read after checkForBasicPreferences, which may have just set the model id.
		int modelId = userSelections.getModelId(); 
		SecuritySession secSession = session.getSecuritySession();
		try{
			// Outside a metadata profile the user's saved import preferences are used. Inside one,
			// the complete category, field and meta table lists of the import section are used
			// instead.
			if (!MetadataProfileHelper.isMetadataProfile(httpSession)) {
				// If the import preferences could not be read, aPG is null here and the earlier
				// selections are kept.
				if (aPG != null) {
					sGroups = aPG.getGroups(modelId, secSession);
					sFields = aPG.getFields(modelId, secSession);
					sMetaTables = aPG.getMetaTables( modelId);
				}
			} else {
				// This branch does not use aPG, so it works even when the import preferences
				// failed to load.
				sGroups = CategoriesInfoBean.getAllCategoriesAsInts(Section.getSection("import"), modelId, secSession);
				sFields = FieldsInfoBean.getAllFieldsAsInts(Section.getSection("import"), modelId, secSession);
				sMetaTables = FieldsInfoBean.getAllMetaTablesAsInts(Section.getSection("import"), modelId, secSession);
			}
		} catch (TeamsException e){
			log.debug("No preferences for property_edit" + e.getMessage());		
		} 

		aPG = null;
			
		// Only arrays that were actually fetched overwrite the selections. A failed lookup leaves
		// the previous groups, meta tables and fields as they were.
		if (sGroups!=null) userSelections.setSelectedGroups(sGroups);
		if (sMetaTables!=null) userSelections.setSelectedMetaTables(sMetaTables);
		if (sFields!=null) userSelections.setSelectedFields(sFields);
		aPG = null;
	}
	
	
	//==============================================================
	public static void writeDTD(PrintWriter out){

		// The internal DTD must match the elements writeUserSelections prints. Changing an
		// element, attribute or the order in one place requires the same change in the other.
		StringBuffer output = new StringBuffer();
		output.append("<!DOCTYPE USER_SELECTIONS [\n");
		output.append("    <!ELEMENT policyInfo            (#PCDATA)>\n");
		output.append("    <!ATTLIST policyInfo          policy           CDATA #REQUIRED\n");             
		output.append("                                toApply           CDATA #REQUIRED\n");
		output.append("    >\n");
		output.append("    <!ELEMENT policySer    (policyInfo*)>\n");
		output.append("\n");
		output.append("    <!ELEMENT modelIdSer        (#PCDATA)>\n");
		output.append("    <!ELEMENT assetNameSer        (#PCDATA)>\n");
		output.append("\n");

		output.append("    <!ELEMENT idName            (#PCDATA)>\n");
		output.append("    <!ATTLIST idName            id               CDATA #REQUIRED>\n");
		output.append("    <!ELEMENT basicScalarSer    (idName*)>\n");
		output.append("\n");

		output.append("    <!ELEMENT tablePosition     (#PCDATA)>\n");
		output.append("    <!ATTLIST tablePosition     promptId         CDATA #REQUIRED\n");
		output.append("                                rowId            CDATA #REQUIRED\n");
		output.append("                                columnId         CDATA #REQUIRED\n");
		output.append("    >\n");
		output.append("    <!ELEMENT basicTableSer     (tablePosition*)>\n");
		output.append("\n");	

		output.append("    <!ELEMENT selectedTerm      (#PCDATA)>\n");
		output.append("\n");		

		output.append("    <!ELEMENT termName          (#PCDATA)>\n");
		output.append("    <!ELEMENT fullPath          (#PCDATA)>\n");
		// nodeInfo must hold exactly one termName followed by one fullPath. writeUserSelections
		// always writes both, even when empty.
		output.append("    <!ELEMENT nodeInfo          (termName, fullPath)>\n");
		output.append("    <!ATTLIST nodeInfo          nodeId           CDATA #REQUIRED\n");
		output.append("                                termId           CDATA #REQUIRED\n");
		output.append("                                isChecked        CDATA #REQUIRED\n");
		output.append("                                isAlreadyChosen  CDATA #REQUIRED\n");
		output.append("                                orderNumber      CDATA #REQUIRED\n");
		output.append("    >\n");
		output.append("    <!ELEMENT advMetadataSer    (nodeInfo*)>\n"); //advancedMetadata
		output.append("\n");
		output.append("    <!ELEMENT preferredModelId  (#PCDATA)>\n");
		output.append("\n");
		output.append("    <!ELEMENT metaTableSize     (#PCDATA)>\n");
		output.append("\n");
		// The root's children must appear in exactly this order, which is the order in which
		// writeUserSelections prints its containers.
		output.append("    <!ELEMENT USER_SELECTIONS   (policySer, modelIdSer, assetNameSer, basicScalarSer, basicTableSer, selectedTerm, advMetadataSer, preferredModelId, metaTableSize)>\n");
		output.append("]>\n");		


		String s = output.toString();
		// println adds a line break after the closing "]>", so the root element starts on its own
		// line.
		out.println(s);		
	}
	
}
