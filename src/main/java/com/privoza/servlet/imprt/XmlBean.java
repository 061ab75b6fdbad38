/*
 * Collects import settings through setters (model id, scalar and table-row values keyed by prompt
 * id, vocabulary nodes, security policies, asset name and content type), then writeXmlFiles writes
 * two UTF-8 files from them. The metadata file has a UOIS root element carrying attributes, one
 * SECURITY_POLICY_UOIS element per applied policy, one element per table or table row, and a
 * closing &termlist; entity reference. The vocabulary file holds one NODES_FOR_UOIS element per
 * checked node. prepMetadataForOutput turns prompt ids into table and column names through the
 * model's editable fields and groups the values into Vectors keyed by table name, which the writer
 * then walks. The model id, both file names and the value arrays must be set before writeXmlFiles
 * is called; createMetadataFileName and createVocabFileName can supply the file names from a
 * directory.
 */
package com.privoza.servlet.imprt;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.property.NodeInfo;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.security.PolicyMemberInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StrIdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;

/**
 *  Bean to contain data and write metadata xml file and vocabulary xml file.
 */

public class XmlBean {
    
    private static final Log log = LogFactory.getLog(XmlBean.class);

    /**
     * Written as the MODEL_ID root attribute and also used to load the editable fields that map
     * prompt ids to tables and columns; it stays 0 unless setModelId is called.
     */
    private int modelId = 0;
    /**
     * Each entry's id is a prompt id that is resolved to a table and column, and its name is the
     * value written for that column.
     */
    private IdName[] basicScalar;
    /**
     * Entries whose prompt ids resolve to the same table and that share a row id are written
     * together as one element for that row.
     */
    private TablePosition[] basicTable;
    private String metadataFileName;
    private String vocabFileName;
    /**
     * Only nodes flagged as checked reach the vocabulary file, and nodes sharing a node id
     * collapse to one entry.
     */
    private NodeInfo[] advMetadata;
    /**
     * Entries whose isToBeApplied is false are skipped when the metadata file is written.
     */
    private PolicyMemberInfo[] policyInfoList;
    /**
     * Written as the NAME root attribute only when non-null and non-empty, after XML escaping.
     */
    private String assetName;
    private String contentType;
    
    /**
	 * @return Returns the assetName.
	 */
	public String getAssetName() {
		return assetName;
	}
	/**
	 * @param assetName The assetName to set.
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	/**
	 * @return Returns the contentType.
	 */
	public String getContentType() {
		return contentType;
	}
	/**
	 * @param contentType The contentType to set.
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public PolicyMemberInfo[] getPolicyInfoList() {
		return policyInfoList;
	}
	
	public void setPolicyInfoList(PolicyMemberInfo[] policyInfoList) {
		this.policyInfoList = policyInfoList;
	}
	
    public XmlBean() {
    }
    
    /**
     * The metadata file is written first, so if it throws a RuntimeException the vocabulary file
     * is not written at all.
     */
    public void writeXmlFiles(SecuritySession session) {
        writeMetadataXmlFile(session);
        writeVocabXmlFile();
    }
    
    private void writeMetadataXmlFile(SecuritySession session) {
        // Maps a table name, or "table:rowId" for table-row data, to a Vector of StrIdName
        // column/value pairs; prepMetadataForOutput fills it before any output is opened.
        Hashtable metadataFields = new Hashtable();
        prepMetadataForOutput(metadataFields, session );
        
        try {
            // The path is passed through verifyFilePathForDataTraversal before it is opened, and
            // its BaseTeamsException is caught below together with IO failures.
            OutputStreamWriter output = new OutputStreamWriter(new FileOutputStream(FilenameConflictUtils.verifyFilePathForDataTraversal(metadataFileName)), "UTF-8");
            
            // A UOIS entry exists when a scalar prompt maps to the UOIS table; its columns become
            // extra attributes on the root element instead of a separate child element.
            Vector uoiFields = (Vector) metadataFields.get("UOIS");
            if( uoiFields == null )  {
                output.write("<UOIS\n");
                output.write("  MODEL_ID=\"" + modelId + "\"" + "\n");
                if(assetName != null && !assetName.equals(""))
                	output.write("  NAME=\"" + XMLSafety.encodeBadXmlCharacters(assetName) + "\"" + "\n");
                if(contentType != null && !contentType.equals(""))
                	output.write("  CONTENT_TYPE=\"" + XMLSafety.encodeBadXmlCharacters(contentType) + "\"" + "\n");
                output.write(">\n");
            } else  {
                output.write("<UOIS\n");
                output.write("  MODEL_ID=\"" + modelId + "\"" + "\n");
                if(assetName != null && !assetName.equals(""))
                    output.write("  NAME=\"" + XMLSafety.encodeBadXmlCharacters(assetName) + "\"" + "\n");                            
                if(contentType != null && !contentType.equals(""))
                	output.write("  CONTENT_TYPE=\"" + XMLSafety.encodeBadXmlCharacters(contentType) + "\"" + "\n");
                for(int i=0;i<uoiFields.size();i++)
                {
                   // MODEL_ID is skipped because it has already been written from modelId, and
                   // repeating it would put a duplicate attribute on the root.
                   if(!((StrIdName) uoiFields.elementAt(i)).getId().equals("MODEL_ID"))
                   {
                     output.write("  " + ((StrIdName) uoiFields.elementAt(i)).getId() + "=" +"\"" + XMLSafety.encodeBadXmlCharacters(((StrIdName) uoiFields.elementAt(i)).getName()) + "\"" + "\n");
                   }
                }
                output.write(">\n");
            }
            
            // Write Security Policy Attributes
            PolicyMemberInfo policyInfo = null;
            if(policyInfoList != null ){
	            for (int i = 0; i < policyInfoList.length; i++) {
					policyInfo = policyInfoList [i];
					if(policyInfo.isToBeApplied()){
		            	// Written as a self-closing child element that carries only the policy id.
		            	output.write("<SECURITY_POLICY_UOIS" + "\n");
		            	output.write("  SEC_POLICY_ID=\"" + policyInfo.getPolicy().getId().toString() + "\"" + "\n");
		            	output.write("/>\n");
					}
				}
            }
			// Write ATTRIBUTES
            Enumeration keys = metadataFields.keys();
            while( keys.hasMoreElements() )  {
                String tableName  = (String) keys.nextElement();
                // The UOIS columns have already been written as root attributes above.
                if (tableName.equals("UOIS")) {
                    log.debug("skipping UOIS table in hashtable processing");
                    continue;
                }
                Vector fields = (Vector) metadataFields.get( tableName );
                
                // Potential for empty tables (with no data), but existing in the hashtable
                if (fields != null)  {
                    if ( tableName.indexOf(":") != -1 )  {
                        // The ":rowId" suffix added in prepMetadataForOutput is dropped here, so
                        // "ADDRESS:2" and "ADDRESS:3" both become ADDRESS elements but stay
                        // separate, one per row.
                        tableName = tableName.substring( 0, tableName.indexOf(":") );
                    }
                    
                    // Write out one element per table row
                    output.write( "<" + tableName + "\n" );
                    for (int i=0;i<fields.size();i++ )  {
                        output.write ( "  " + ((StrIdName)fields.elementAt(i)).getId() + "=" +"\"" + XMLSafety.encodeBadXmlCharacters(((StrIdName)fields.elementAt(i)).getName()) + "\"" + "\n");
                    }
                    output.write("/>\n");
                }
                else {
                    log.debug("Key (table) had an entry, but no vector: " + tableName);
                }
            }
            
            // An entity reference named termlist, matching the name of the default vocabulary
            // file, is placed just before the root is closed.
            output.write( "&termlist;\n" );
            output.write( "</UOIS>\n");
            output.close();
        } catch (IOException ioe) {
            log.debug("Caught IO exception");
            // IO and path-check failures are rethrown unchecked with the file name, which stops
            // writeXmlFiles before the vocabulary file.
            throw new RuntimeException("Could not write metadata file: " + metadataFileName, ioe);
        } catch (BaseTeamsException bte) {
             log.debug("Caught IO exception");
             throw new RuntimeException("Could not write metadata file: " + metadataFileName, bte);
        }
    }
    
    /**
     * Writes one NODES_FOR_UOIS element for each checked node, taken from the node-id table built
     * by makeHashtable.
     */
    private void writeVocabXmlFile() {
        try {
            // The file is opened before the data is checked, so when there are no nodes an empty
            // vocabulary file is still created and closed.
            BufferedWriter output = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(FilenameConflictUtils.verifyFilePathForDataTraversal(vocabFileName)), "UTF-8"));
            Hashtable table = makeHashtable(advMetadata);
            // The table is empty when advMetadata is null, is empty, or has a null first entry
            // (see makeHashtable).
            if (!table.isEmpty()) {
                Enumeration elements = table.elements();
                NodeInfo nodeInfo = null;
                
                while (elements.hasMoreElements()) {
                    nodeInfo = (NodeInfo) elements.nextElement();
                    
                    // Only write the node data for NODES_FOR_UOIS entries
                    // if that node path has actually been requested (checked)
                    // by the user to be an assigned path in the advanced
                    // metadata screen.
                    if (nodeInfo.getIsChecked()) {
                        output.write( "<NODES_FOR_UOIS\n" );
                        output.write( "  NODE_ID=\"" + nodeInfo.getNodeId() + "\"" + "\n" );
                        output.write( "  TERM_ID=\"" + nodeInfo.getTermId() + "\"" + "\n" );
                        output.write( "  TERM_NAME=\"" + XMLSafety.encodeBadXmlCharacters(nodeInfo.getTermName()) + "\"" + "\n");
                        // LU_ID is always written as the fixed value 1, whatever the node.
                        output.write( "  LU_ID=\"1\"\n" );
                        output.write( "/>\n" );
                    }
                }
            } else {
                log.debug("No advanced property information to write.");
            }
            
            output.close();
        } catch (IOException ioe) {
                 log.debug("Caught IO exception");
                 throw new RuntimeException("Could not write vocabulary file: " + vocabFileName, ioe);
        } catch (BaseTeamsException bte) {
                 log.debug("Caught IO exception");
                 throw new RuntimeException("Could not write vocabulary file: " + vocabFileName, bte);
        }
    }
    
    /**
     * Resolves each basic scalar and table-row value to its table and column and groups them in
     * metadataFields, scalars under the plain table name and table rows under "table:rowId".
     */
    private void prepMetadataForOutput(Hashtable metadataFields, SecuritySession session) {
        String tableName = null;
        String newTableName = null;
        String columnName = null;
        FieldList fl = null;
        try {
        	// A lookup failure is rethrown as a RuntimeException naming the metadata file, so
        	// writeMetadataXmlFile stops before it opens any output.
        	fl = LegacyDataCache.getEditableFields(modelId, session);
        } catch (TeamsException te) {
        	log.debug("Couldn't get editable fields in prepMetadataForOutput!");
        	throw new RuntimeException("Could not write metadata file: " + metadataFileName, te);
        }
        
        // First, handle all "basic" path scalar metadata
        if( basicScalar != null ) {
            for( int i = 0; i < basicScalar.length; ++i ) {
                // The field list is keyed by the prompt id boxed as an Integer.
                Field field = fl.getField(new Integer(basicScalar[i].getId()));
                
                // This should never be null, but will continue if it is...
                if (field != null) {
                    tableName = field.getTableName();
                    columnName = field.getColumnName();
                    log.debug("Creating new StrIdName with col/val: " + columnName + ":" + basicScalar[i].getName());
                    // The value is passed first and the column name second; the writer uses getId
                    // as the attribute name and getName as the attribute value.
                    StrIdName columnValue = new StrIdName (basicScalar[i].getName(), columnName);
                    
                    // Add this to the metadata hashtable
                    log.debug("Looking for entry for table: " + tableName);
                    // All scalar values that resolve to the same table share one Vector and so end
                    // up as attributes of a single element.
                    Vector tmpV = (Vector) metadataFields.get( tableName );
                    
                    // Are there existing records for this field yet (MCU)
                    // Non-nulls
                    if( tmpV != null )  {
                        log.debug("Found entry, appending to vector");
                        tmpV.addElement( columnValue );
                    // Null -- field wasn't in Hashtable yet (creating new entry/vector)
                    } else  {
                        // Create new vector
                        log.debug("Didn't find entry, creating new element");
                        tmpV = new Vector();
                        tmpV.addElement( columnValue );
                        // Add the new vector (for MCU)
                        metadataFields.put( tableName, tmpV );
                    }
                } else  {
                    log.debug("Couldn't find table/column info for prompt id: " + basicScalar[i].getId());
                }
            }
        } else  {
            log.debug("No user-specified scalar metadata to write.");
        }
        
        // table metadata
        if( basicTable != null && basicTable.length > 0 && basicTable[0] != null ) {
        	for( int i = 0; i < basicTable.length; ++i ) {
                Field field = fl.getField(new Integer(basicTable[i].getPromptId()));
                if (field != null) {
                    tableName = field.getTableName();
                    columnName = field.getColumnName();
                    log.debug("Creating new StrIdName with col/val: " + columnName + ":" + basicTable[i].getValue());
                    StrIdName columnValue = new StrIdName (basicTable[i].getValue(), columnName);
                    
                    // Internally append the positional value onto the table name for metadata hashtable
                    newTableName = tableName + ":" + basicTable[i].getRowId();
                    
                    // Add this to the metadata hashtable
                    log.debug("Looking for entry for table: " + newTableName);
                    Vector tmpV = (Vector) metadataFields.get( newTableName );
                    
                    // Non-nulls
                    if( tmpV != null )  {
                        log.debug("Found entry, appending to vector");
                        tmpV.addElement( columnValue );
                    // Null -- field wasn't in Hashtable yet (creating new entry/vector)
                    } else  {
                        // Create new vector
                        log.debug("Didn't find entry, creating new element");
                        tmpV = new Vector();
                        tmpV.addElement( columnValue );
                        // Add the new vector
                        metadataFields.put( newTableName, tmpV );
                    }
                } else  {
                    log.debug("Couldn't find table/column info for prompt id: " + basicTable[i].getPromptId());
                }
            }
        } else  {
            log.debug("No user-specified table metadata to write.");
        }
    }
    
    /**
     * Builds a table of nodes keyed by node id; a later entry with the same id replaces an earlier
     * one, and a null or empty array or a null first entry gives an empty table.
     */
    private Hashtable makeHashtable( NodeInfo[] nodeInfo ) {
        Hashtable table = new Hashtable();
        
        if( nodeInfo != null && nodeInfo.length > 0 && nodeInfo[0] != null ) {
            for( int i = 0; i < nodeInfo.length; ++i ) {
                table.put( new Integer ( nodeInfo[i].getNodeId() ), nodeInfo[i] );
            }
        }
        
        return table;
    }
    
    public void setModelId ( int newModelId ) {
        modelId = newModelId;
    }
    
    public void setBasicScalar ( IdName[] newBasicScalar ) {
        basicScalar = newBasicScalar;
    }
    
    public void setBasicTable ( TablePosition[] newBasicTable ) {
        basicTable = newBasicTable;
    }
    
    public void setAdvancedMetadata ( NodeInfo[] newAdvMetadata ) {
        advMetadata = newAdvMetadata;
    }
    
    public void setMetadataFileName ( String newMetadataFileName ) {
        metadataFileName = newMetadataFileName;
    }
    
    public void setVocabFileName ( String newVocabFileName ) {
        vocabFileName = newVocabFileName;
    }
    
    public int getModelId() {
        return modelId;
    }
    
    public IdName[] getBasicScalar() {
        return basicScalar;
    }
    
    public TablePosition[] getBasicTable() {
        return basicTable;
    }
    
    public NodeInfo[] getAdvancedMetadata() {
        return advMetadata;
    }
    
    public String getMetadataFileName() {
        return metadataFileName;
    }
    
    public String getVocabFileName() {
        return vocabFileName;
    }
    
    public void createMetadataFileName( String directory ) {
        // For example, a directory "/tmp/imp" gives "/tmp/imp/metadata.ent" where the separator is
        // "/"; any earlier file name is overwritten.
        metadataFileName = directory + File.separator + "metadata.ent";
    }
    
    public void createVocabFileName( String directory ) {
        // Uses the same naming scheme as the metadata file, so both files land in the same
        // directory when they are given the same argument.
        vocabFileName = directory + File.separator + "termlist.ent";
    }
}
