package com.privoza.servlet.common;

import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to reorder elements in an Object array.
 * 
 */
public class Reorderer {

	private static final Log log = LogFactory.getLog(Reorderer.class);
    
    // Marks a position that has not been found or set.
    private static final int INVALID_POS = -1;
        
    private int HIGH_VALUE;
    private Object[] elements;
    
    /*
     * Constructor to initialize the elements of the array.
     */
    public Reorderer(Object[] elements) {
        this.elements = elements;
        this.HIGH_VALUE = elements.length;
    }
        
    /*
     * This method reorders the elements of the elements array depending on the information
     * in the passed in map.
     * 
     * @return Object
     * The reordered elements is returned in an Object array. The callers need to
     * do a cast to the same type as the elements array.
     */
    public Object reorder(Vector map) {   		
    	// Stays null when map is null, so callers get no array rather than a copy.
    	Object elemArray = null;
    	
    	if (map != null) {
    		Vector elems = new Vector();
    		
    		for (int k=0; k<elements.length; k++) {
    			// Entries start at 1-based positions with fraction 0, so a request "2.1" sorts
    			// after the original item 2 and "2" (fraction 1) also lands just after it.
    			elems.addElement(new ObjectData(elements[k], k+1, 0));
    		}
    		
    		for (int k=0; k<map.size(); k++) {
    			PositionMap elemPos = (PositionMap)map.elementAt(k);
    			
    			boolean insertMap = elemPos.isInsertMap();
    			
    			int matchPos = INVALID_POS;
    			int insertPos = INVALID_POS;
    			
    			// The loop stops once both the entry to move and the first entry sorting after the
    			// target are found; match() rewrites the matched entry's position as a side
    			// effect, so each map entry is applied at most once.
    			for (int j=0; (matchPos==INVALID_POS || insertPos==INVALID_POS) && (j<elems.size()); j++) {
    				ObjectData oData = (ObjectData)elems.elementAt(j);
    				
    				if (matchPos == INVALID_POS && oData.match(elemPos)) {
    					matchPos = j;
    				}
    				
    				if (insertPos == INVALID_POS && oData.greater(elemPos)) {
    					insertPos = j;
    				}
    			}
    			
    			if (matchPos != INVALID_POS) {
    				if (insertMap) {
    					if (insertPos != INVALID_POS) {
    						// The matched entry is inserted ahead of the first greater entry, so
    						// the original copy still sits later in the vector unless it was
    						// already before insertPos.
    						elems.insertElementAt(elems.elementAt(matchPos), insertPos);    					
							log.debug("Moving " + matchPos + " to " + insertPos);
    					} else {
    						// HIGH_VALUE is elements.length, which is never smaller than a valid
    						// match index here, so the appended copy never shifts matchPos in the
    						// check below.
    						insertPos = HIGH_VALUE;
    				
    						elems.addElement(elems.elementAt(matchPos));
							log.debug("Appending " + matchPos + " to end");
    					}
    				}
    				
					// Inserting at or before the old slot shifts the original one place right; for
					// example moving index 3 to index 1 leaves the stale copy at index 4, which is
					// the one removed.
					if (insertMap && matchPos > insertPos) {
						matchPos++;
					}
    				
    				// For a delete map (an "X" entry) nothing was inserted, so the matched element
    				// is simply dropped.
    				elems.removeElementAt(matchPos);
					log.debug("Deleting " + matchPos);
    			}	
    		}
    		
    		// The result keeps the runtime component type of the input array, so callers can cast
    		// it back to the same array type.
    		Class elemType = elements.getClass().getComponentType();
    		
    		elemArray = Array.newInstance(elemType, elems.size());
    		
    		try {
	    		for (int k=0; k<elems.size(); k++) {
	    			ObjectData data = (ObjectData)elems.elementAt(k);
	    			
	    			Array.set(elemArray, k, data.getId());
	    		}
    		} catch (IllegalArgumentException iExp) {
    			log.error("IllegalArgument Exception raised while reordering");
    		} catch (ArrayIndexOutOfBoundsException aExp) {
    			log.error("ArrayIndex Exception raised while reordering");
    		}
    	}
    	
    	return elemArray;
    }    
         
    /*
     * This is a helper method that deciphers the new position array. It creates
     * the required PositionMap's that is used by the reorder method.
     * 
     * @Vector positions
     * Vector of PositionMap objects
     */
    public static Vector createPositionMap(String newpos[], Vector errors) {    	
                		
		String position = null;
		
		Vector posns = new Vector();
		
		for (int k=0; k<newpos.length; k++) {
			position = newpos[k].trim();
			
			// "X" marks a row for deletion; its PositionMap has no new position, so isInsertMap()
			// is false.
			if (position.equals("X") || position.equals("x")) {
				posns.addElement(new PositionMap(k+1));
			} else if(position.startsWith("-")) {
				if(errors != null){
					errors.addElement(new Integer(k+1));
				}
			} else if (!position.equals("")) {
				try {
					StringTokenizer tokenizer = new StringTokenizer(position, ".");
					
					int count = tokenizer.countTokens();
					
					int newPos = 0;
					int newFrac = 0;
					
					if (count == 1) {
						// A whole number such as "3" gets fraction 1 so it sorts after the
						// existing item 3, which has fraction 0.
						newPos = (new Integer(position)).intValue();						
						newFrac = 1;
					} else if (count == 2) {
						newPos = (new Integer(tokenizer.nextToken())).intValue();
						newFrac = (new Integer(tokenizer.nextToken())).intValue();
					} else if (count > 2) {
						if(errors != null){
							errors.addElement(new Integer(k+1));
						}
						continue;
					}
							
					posns.addElement(new PositionMap(k+1, newPos, newFrac));
				} catch (NumberFormatException numExp) {
					if(errors != null){
						errors.addElement(new Integer(k+1));
					}
				}
			}
		}
		
		return posns;
	}
    
    /*
     * This static nested class is used to hold the old and new POSITION mapping.
     */
    public static class PositionMap {
    	private int oldPos;
    	private int newPos;
        private int newFrac;
        
        public PositionMap(int oldPos, int newPos, int newFrac) {
            this.oldPos = oldPos;
            this.newPos = newPos;
            this.newFrac = newFrac;
        }

        /*
         * This constructor is used to denote an invalid postion for the newPos
         * and newFrac attributes.
         */
        public PositionMap(int oldPos) {
        	this.oldPos = oldPos;
        	this.newPos = INVALID_POS;
        	this.newFrac = INVALID_POS;
        }
        
        public int getOldPos() {
        	return oldPos;
        }
        
        public int getNewPos() {
            return newPos;
        }

        public int getNewFrac() {
        	return newFrac;
        }
                
        /**
         * Only the one-argument constructor sets both fields to INVALID_POS, marking a delete
         * rather than a move.
         */
        public boolean isInsertMap() {
        	return (newPos != INVALID_POS && newFrac != INVALID_POS);
        }
    }
    
    /*
     * This static nested class is used to hold the Element id and its position within
     * the elements array.
     */
    public static class ObjectData {
    	private Object id;
    	private int pos;
        private int posFrac;
        
        public ObjectData(Object id, int pos, int frac) {
            this.id = id;
            this.pos = pos;
            this.posFrac = frac;
        }

        /**
         * On a match this entry takes over the requested position, so later maps compare against
         * the new order.
         */
        private boolean match(PositionMap map) {
        	if (map.getOldPos() == pos) {
        		pos = map.getNewPos();
                posFrac = map.getNewFrac();
        		
        		return true;
        	} else {
        		return false;
        	}
        }
        
        /**
         * Orders first by position, then by fraction; equal position and fraction is not greater,
         * so a tie is placed after the existing entry.
         */
        private boolean greater(PositionMap map) {
        	int mapPos = map.getNewPos();
        	
        	if (pos > mapPos) {
        		return true;
        	} else if (pos == mapPos) {
        		if (posFrac > map.getNewFrac()) {
        			return true;
        		}
        	} 
            
        	return false;
        }
        
        public Object getId() {
        	return id;
        }

        public int getPos() {
        	return pos;
        }
        
        public int getPosFrac() {
            return posFrac;
        }
    }        
}
