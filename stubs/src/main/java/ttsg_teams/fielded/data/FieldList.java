/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

/** Fields by their legacy id. */
public class FieldList implements Serializable {
    private final Hashtable fields = new Hashtable();

    public FieldList() {
    }

    public FieldList(FieldList other) {
        fields.putAll(other.fields);
    }

    public Hashtable getFields() {
        return fields;
    }

    public Field getField(int fieldId) {
        return (Field) fields.get(new Integer(fieldId));
    }

    public void setField(int fieldId, Field field) {
        fields.put(new Integer(fieldId), field);
    }

    /** The ids in ascending order (in sequence order when bySequence), or null when there are none. */
    public int[] getFieldIds(boolean bySequence) {
        if (fields.isEmpty())
            return null;
        Field[] list = (Field[]) fields.values().toArray(new Field[fields.size()]);
        Arrays.sort(list, (a, b) -> bySequence && a.getSeqNum() != b.getSeqNum() ? a.getSeqNum() - b.getSeqNum()
                : bySequence && a.getSubSeqNum() != b.getSubSeqNum() ? a.getSubSeqNum() - b.getSubSeqNum()
                : a.getFieldId() - b.getFieldId());
        int[] ids = new int[list.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = list[i].getFieldId();
        return ids;
    }

    public boolean isSortable(int fieldId) {
        Field field = getField(fieldId);
        return field != null && field.hasFlag('o');
    }

    public String getColumnName(int fieldId) {
        Field field = getField(fieldId);
        return field == null ? null : field.getColumnName();
    }

    public String getPrompt(int fieldId) {
        Field field = getField(fieldId);
        return field == null ? null : field.getPrompt();
    }

    public int getCategoryId(int fieldId) {
        Field field = getField(fieldId);
        return field == null ? 0 : field.getCategoryId();
    }
}
