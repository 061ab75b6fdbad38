/*
 * Holds one term node as a serializable bean: its node and term ids, its name and path, its check
 * state, its order and its group. The NAME_ constants match the bean property names and also serve
 * as the labels in toString.
 */
package com.privoza.servlet.property;

import java.io.Serializable;

/**
 * JavaBean class storing information about a term node and its selection state so that it can be easily
 * iterated over.
 *
 */
public class NodeInfo implements Serializable {
    /**
     * The getters are named getIsChecked and getIsAlreadyChosen, so JavaBeans property names come
     * out as "isChecked" and "isAlreadyChosen", which match NAME_ISCHECKED and
     * NAME_ISALREADYCHOSEN.
     */
    public static final String NAME_NODEINFO = "nodeInfo";
    public static final String NAME_NODEID = "nodeId";
    public static final String NAME_TERMID = "termId";
    public static final String NAME_ISCHECKED = "isChecked";
    public static final String NAME_ISALREADYCHOSEN = "isAlreadyChosen";
    public static final String NAME_ORDERNUMBER = "orderNumber";
    public static final String NAME_TERMNAME = "termName";
    public static final String NAME_FULLPATH = "fullPath";
    public static final String NAME_GROUPID = "groupId";


    /**
     * The node id and the term id are kept apart, so two NodeInfo objects can share a termId and
     * still differ by nodeId.
     */
    private int nodeId;
    private int termId;

    private String termName;
    private String fullPath;

    /**
     * There are two separate flags: isChecked and isAlreadyChosen. They are set and read on their
     * own, and nothing here keeps them in step.
     */
    private boolean isChecked;
    private boolean isAlreadyChosen;

    private int orderNumber;

    private int groupId;

    /**
     * Sets the same values that Java defaults would give: zero ids, null strings and false flags.
     */
    public NodeInfo() {
        nodeId = 0;
        termId = 0;
        termName = null;
        fullPath = null;
        isChecked = false;
        isAlreadyChosen = false;
        orderNumber = 0;
        this.groupId = 0;
    }

    /**
     * This constructor does not take a group, so groupId stays 0 until setGroupId is called.
     */
    public NodeInfo(int nodeId_, int termId_, String termName_, String fullPath_,
                    boolean isChecked_, boolean isAlreadyChosen_, int orderNumber_) {
        this.nodeId = nodeId_;
        this.termId = termId_;
        this.termName = termName_;
        this.fullPath = fullPath_;
        this.isChecked = isChecked_;
        this.isAlreadyChosen = isAlreadyChosen_;
        this.orderNumber = orderNumber_;
    }

    public void setNodeId(int nodeId_) {
        this.nodeId = nodeId_;
    }

    public void setTermId(int termId_) {
        this.termId = termId_;
    }

    public void setTermName(String termName_) {
        this.termName = termName_;
    }

    public void setFullPath(String fullPath_) {
        this.fullPath = fullPath_;
    }

    public void setIsChecked(boolean isChecked_) {
        this.isChecked = isChecked_;
    }

    public void setIsAlreadyChosen(boolean isAlreadyChosen_) {
        this.isAlreadyChosen = isAlreadyChosen_;
    }

    public void setOrderNumber(int orderNumber_) {
        this.orderNumber = orderNumber_;
    }

    public int getNodeId() {
        return this.nodeId;
    }

    public int getTermId() {
        return this.termId;
    }

    public String getTermName() {
        return this.termName;
    }

    public String getFullPath() {
        return this.fullPath;
    }

    public boolean getIsChecked() {
        return this.isChecked;
    }

    public boolean getIsAlreadyChosen() {
        return this.isAlreadyChosen;
    }

    public int getOrderNumber() {
        return this.orderNumber;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setGroupId(int groupId_) {
        this.groupId = groupId_;
    }

    /**
     * Writes the fields in a fixed order, with the flags before the names. For example:
     * "NodeInfo[nodeId:3,termId:7,isChecked:true,isAlreadyChosen:false,orderNumber:1,termName:Red,fullPath:/Colors/Red,groupId:0]".
     * A null name or path prints as "null".
     */
    public String toString() {
        StringBuilder sbb = new StringBuilder();
        sbb.append("NodeInfo[");
        sbb.append(NAME_NODEID);
        sbb.append(":");
        sbb.append(this.getNodeId());
        sbb.append(",");
        sbb.append(NAME_TERMID);
        sbb.append(":");
        sbb.append(this.getTermId());
        sbb.append(",");
        sbb.append(NAME_ISCHECKED);
        sbb.append(":");
        sbb.append(this.getIsChecked());
        sbb.append(",");
        sbb.append(NAME_ISALREADYCHOSEN);
        sbb.append(":");
        sbb.append(this.getIsAlreadyChosen());
        sbb.append(",");
        sbb.append(NAME_ORDERNUMBER);
        sbb.append(":");
        sbb.append(this.getOrderNumber());
        sbb.append(",");
        sbb.append(NAME_TERMNAME);
        sbb.append(":");
        sbb.append(this.getTermName());
        sbb.append(",");
        sbb.append(NAME_FULLPATH);
        sbb.append(":");
        sbb.append(this.getFullPath());
        sbb.append(",");
        sbb.append(NAME_GROUPID);
        sbb.append(":");
        sbb.append(this.getGroupId());
        sbb.append("]");
        return sbb.toString();
    }
}
