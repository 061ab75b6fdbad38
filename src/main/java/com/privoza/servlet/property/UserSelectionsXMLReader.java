/*
 * Loads a saved user-selection XML file into a UserSelections object. The constructor parses the
 * file into a DOM through XMLToExtendedDOMProcessor and hands the root element to
 * getAllUserSelections, which fills each field by looking up a fixed tag name; getUserSelections
 * then returns the filled object. Single values come from the text of the first element with a
 * given tag. Lists come from the child elements of the first container element, and each child
 * becomes an IdName, TablePosition, NodeInfo or PolicyMemberInfo built from its attributes and
 * text.
 */
package com.privoza.servlet.property;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPolicy;
import com.privoza.asset.eng.ExtendedDOM;
import com.privoza.asset.eng.XMLToExtendedDOMProcessor;
import com.privoza.servlet.security.EditPolicyMemberUserSelection;
import com.privoza.servlet.security.PolicyMemberInfo;

import java.io.IOException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ttsg_teams.common.xdr.IdName;

public class UserSelectionsXMLReader {
    private static final Log log = LogFactory.getLog(UserSelectionsXMLReader.class);

    /**
     * Created once per reader and filled during construction; getUserSelections returns this same
     * instance.
     */
    private UserSelections m_userSelections = new UserSelections();

    /**
     * All parsing happens here, so a reader that is constructed without an exception already holds
     * every field. A bad number or a missing single-value tag makes the constructor fail instead
     * of leaving a field unset.
     */
    public UserSelectionsXMLReader(String xmlFile)
        throws IOException, SAXException, javax.xml.parsers.ParserConfigurationException {
        if (log.isDebugEnabled()) {
            log.debug("UserSelectionsXMLReader.const(String): attempting to read " + xmlFile);
        }

        XMLToExtendedDOMProcessor processor =
            new XMLToExtendedDOMProcessor();

        ExtendedDOM xdom = processor.parseFile(xmlFile);
        Document doc = xdom.getDocument();
        Element root = doc.getDocumentElement();

        getAllUserSelections(root);
    }

    public UserSelections getUserSelections() {
        return m_userSelections;
    }

    /**
     * Each getter reads the root on its own, so the order of these calls does not change the
     * result. The policy list is wrapped in a new EditPolicyMemberUserSelection before it is
     * stored.
     */
    private void getAllUserSelections(Element root) {
        m_userSelections.setModelId(getModelId(root));
        m_userSelections.setBasicScalar(getBasicScalar(root));
        m_userSelections.setBasicTable(getBasicTable(root));
        m_userSelections.setSelectedTerm(getSelectedTerm(root));
        m_userSelections.setAdvancedMetadata(getAdvancedMetadata(root));
        m_userSelections.setPreferredModelId(getPreferredModelId(root));
        m_userSelections.setMetaTableSize(getMetadataTableSize(root));

        EditPolicyMemberUserSelection secSelection =
            new EditPolicyMemberUserSelection();
        secSelection.setInfoList(getPolicyList(root));
        m_userSelections.setSecuritySelection(secSelection);

        m_userSelections.setName(getAssetName(root));
    }

    private static PolicyMemberInfo[] getPolicyList(Element root) {
        NodeList policyList = root.getElementsByTagName("policySer");
        return getPolicyList(policyList);
    }

    /**
     * Only the first assetNameSer in document order is used and an empty one gives "". A file
     * without the tag fails with an index exception, because the helper returns an empty array.
     */
    private static String getAssetName(Element root) {
        return getNodeValuesFromElementByTagName(root, "assetNameSer")[0];
    }

    /**
     * The text must be a decimal integer: "42" gives 42, while an empty element gives "" and
     * Integer.parseInt throws NumberFormatException.
     */
    private static int getModelId(Element root)
        throws java.lang.NumberFormatException {

        String anInt =
            getNodeValuesFromElementByTagName(root, "modelIdSer")[0];

        return Integer.parseInt(anInt);

    }

    /**
     * basicScalarSer is a container, so its child elements, not the element itself, become IdName
     * entries.
     */
    private static IdName[] getBasicScalar(Element root) {
        NodeList basicScalarNodes = root.getElementsByTagName("basicScalarSer");
        return getIdNames(basicScalarNodes);
    }

    private static TablePosition[] getBasicTable(Element root) {
        NodeList tablePositionNodes = root.getElementsByTagName("basicTableSer");
        return getTablePositions(tablePositionNodes);
    }

    /**
     * Takes the first selectedTerm found anywhere under the root, with "" for an empty element.
     */
    private static String getSelectedTerm(Element root) {
        return getNodeValuesFromElementByTagName(root, "selectedTerm")[0];
    }

    private static NodeInfo[] getAdvancedMetadata(Element root) {
        NodeList advancedMetadaNodes = root.getElementsByTagName("advMetadataSer");
        return getNodeInfos(advancedMetadaNodes);
    }

    /**
     * Same integer rule as getModelId, applied to the preferredModelId tag.
     */
    private static int getPreferredModelId(Element root)
        throws java.lang.NumberFormatException {

        String anInt =
            getNodeValuesFromElementByTagName(root, "preferredModelId")[0];

        return Integer.parseInt(anInt);
    }

    /**
     * Same integer rule, applied to metaTableSize.
     */
    private static int getMetadataTableSize(Element root)
        throws java.lang.NumberFormatException {

        String anInt =
            getNodeValuesFromElementByTagName(root, "metaTableSize")[0];

        return Integer.parseInt(anInt);
    }

    /**
     * Get a set of the Node values for a given Element
     *
     * @param element the element
     * @param tagName the tag name of the child nodes
     */
    private static String[] getNodeValuesFromElementByTagName(Element element,
                                                              String tagName) {

        // getElementsByTagName matches every descendant in document order, not only direct
        // children, so a nested element with the same tag also gets a slot. When nothing matches,
        // the result is an empty array.
        NodeList nodeList = element.getElementsByTagName(tagName);
        int numNodes = nodeList.getLength();
        String[] nodeValues = new String[numNodes];
        Node firstChild = null;

        for (int nodeIndex = 0; nodeIndex < numNodes; nodeIndex++) {

            // may be a null text node
            firstChild = nodeList.item(nodeIndex).getFirstChild();

            if (firstChild != null) {
                // Only the first child node is read. For <t>abc</t> that is the text "abc", but
                // when the first child is an element its node value is null, and that null is kept
                // in the array.
                nodeValues[nodeIndex] = firstChild.getNodeValue();
            } else { // make empty string
                nodeValues[nodeIndex] = "";
            }

            firstChild = null; // reset... in case next one has no child node
        }

        return nodeValues;
    }

    private static IdName[] getIdNames(NodeList nodeList)
        throws java.lang.NumberFormatException {

        // Only the first matching container is read, and it must exist. Every child is cast to
        // Element, so the container must hold only element children; three such children give a
        // three-slot array.
        NodeList xIdNames = nodeList.item(0).getChildNodes();
        int numNodes = xIdNames.getLength();
        IdName[] idNames = new IdName[numNodes];

        for (int nodeIndex = 0; nodeIndex < numNodes; nodeIndex++) {
            idNames[nodeIndex] = getIdName((Element)xIdNames.item(nodeIndex));
        }

        return idNames;
    }

    /**
     * A null element gives null rather than an exception, which leaves a null slot in the caller's
     * array.
     */
    private static IdName getIdName(Element anElement)
        throws java.lang.NumberFormatException {

        IdName anIdName = null;

        if (anElement != null) {

            // Get the metadata value, unescaped.
            Node firstChild = anElement.getFirstChild();
            String metaValue = (firstChild != null) ?
                               firstChild.getNodeValue() : "";
            // The stored text is unescaped again, so a value escaped twice on write, such as
            // "&amp;amp;", comes back as "&amp;" then "&".
            metaValue = StringEscapeUtils.unescapeXml(metaValue);

            // The id attribute must be a decimal integer. A missing attribute reads as "" and
            // makes Integer.parseInt throw NumberFormatException.
            int id = Integer.parseInt(anElement.getAttribute("id"));

            anIdName = new IdName(metaValue, id);
        }

        return anIdName;
    }

    /**
     * Has the same shape as getIdNames: it takes the children of the first policySer container and
     * maps each one through getPolicyInfo.
     */
    private static PolicyMemberInfo[] getPolicyList(NodeList nodeList)
        throws java.lang.NumberFormatException {

        NodeList xPolicyList = nodeList.item(0).getChildNodes();
        int numNodes = xPolicyList.getLength();
        PolicyMemberInfo[] infoList = new PolicyMemberInfo[numNodes];

        for (int nodeIndex = 0; nodeIndex < numNodes; nodeIndex++) {
            infoList[nodeIndex] =
                getPolicyInfo((Element)xPolicyList.item(nodeIndex));
        }

        return infoList;
    }

    /**
     * Takes the children of the first basicTableSer container, with the same single-container and
     * element-only rules as getIdNames.
     */
    private static TablePosition[] getTablePositions(NodeList nodeList)
        throws java.lang.NumberFormatException {

        NodeList xTablePositions = nodeList.item(0).getChildNodes();
        int numNodes = xTablePositions.getLength();

        TablePosition[] tablePositions = new TablePosition[numNodes];

        for (int nodeIndex = 0; nodeIndex < numNodes; nodeIndex++) {
            tablePositions[nodeIndex] =
                getTablePosition((Element)xTablePositions.item(nodeIndex));
        }

        return tablePositions;
    }

    private static TablePosition getTablePosition(Element anElement)
        throws java.lang.NumberFormatException {

        TablePosition aTablePosition = null;

        if (anElement != null) {
            aTablePosition = new TablePosition();

            // columnId, promptId and rowId are required integer attributes. For example,
            // columnId="3" sets 3, while a missing one throws before the value text is read.
            aTablePosition.setColumnId(Integer.parseInt(
                                                anElement.getAttribute("columnId")));
            aTablePosition.setPromptId(Integer.parseInt(
                                               anElement.getAttribute("promptId")));
            aTablePosition.setRowId(Integer.parseInt(anElement.getAttribute("rowId")));

            // Get the metadata value, unescaped.
            Node firstChild = anElement.getFirstChild();
            String metaValue = (firstChild != null) ?
                               firstChild.getNodeValue() : "";
            // Unescaping turns entity text into literal characters, so text read as "&lt;b&gt;" is
            // stored as "<b>".
            metaValue = StringEscapeUtils.unescapeXml(metaValue);
            aTablePosition.setValue(metaValue);
        }

        return aTablePosition;
    }

    /**
     * Takes the children of the first advMetadataSer container and converts each one with
     * getNodeInfo; the same container and element-only rules apply.
     */
    private static NodeInfo[] getNodeInfos(NodeList nodeList) {
        NodeList xNodeInfos = nodeList.item(0).getChildNodes();
        int numNodes = xNodeInfos.getLength();

        NodeInfo[] nodeInfos = new NodeInfo[numNodes];

        for (int nodeIndex = 0; nodeIndex < numNodes; nodeIndex++) {
            nodeInfos[nodeIndex] =
                getNodeInfo((Element)xNodeInfos.item(nodeIndex));
        }

        return nodeInfos;
    }

    private static NodeInfo getNodeInfo(Element anElement) {

        NodeInfo aNodeInfo = null;

        if (anElement != null) {
            aNodeInfo = new NodeInfo();
            String value = null;

            // nodeId and termId must both be integer attributes; an empty or missing one throws
            // NumberFormatException.
            aNodeInfo.setNodeId(Integer.parseInt(anElement.getAttribute("nodeId")));
            aNodeInfo.setTermId(Integer.parseInt(anElement.getAttribute("termId")));

            // Get the term name and full path values
            value = getNodeValuesFromElementByTagName(anElement, "termName")[0];
            // The lookup searches this element's descendants, so termName must appear inside it at
            // least once. A null from a first child that is not text becomes "".
            aNodeInfo.setTermName((value != null) ? value : "");

            value = getNodeValuesFromElementByTagName(anElement, "fullPath")[0];
            // fullPath follows the same rule as termName: it must be present, and a null value is
            // stored as "".
            aNodeInfo.setFullPath((value != null) ? value : "");

            // new Boolean(String) is true only for "true" in any letter case, so upper-casing
            // leaves the result unchanged. A missing attribute reads as "" and gives false, as
            // does a value such as "yes".
            aNodeInfo.setIsChecked(new Boolean (anElement.getAttribute("isChecked").toUpperCase()));
            aNodeInfo.setIsAlreadyChosen(new Boolean (anElement.getAttribute("isAlreadyChosen").toUpperCase()));

            // orderNumber is another required integer attribute.
            aNodeInfo.setOrderNumber(Integer.parseInt(anElement.getAttribute("orderNumber")));
        }

        return aNodeInfo;
    }

    /**
     * Builds a policy entry from its toApply flag and a numeric policy id; only the id is set on
     * the SecurityPolicy.
     */
    private static PolicyMemberInfo getPolicyInfo(Element anElement) {
        PolicyMemberInfo policyInfo = null;

        if (anElement != null) {
            policyInfo = new PolicyMemberInfo();

            policyInfo.setToBeApplied(new Boolean(anElement.getAttribute("toApply").toUpperCase()));

            SecurityPolicy policy = new SecurityPolicy();

            // The policy attribute is parsed as a long, so "9000000000" is accepted even though it
            // is out of int range. An empty or non-numeric value throws NumberFormatException.
            policy.setId(new TeamsNumberIdentifier(new Long(Long.parseLong(anElement.getAttribute("policy")))));
            policyInfo.setPolicy(policy);
        }

        return policyInfo;
    }
}
