package com.privoza.servlet.export.download;

import java.io.Serializable;

import ttsg_teams.export.Attributes;
import ttsg_teams.export.Transformer;

/**
 * Holds a Transformer and one argument value per transformer attribute. Index i of the arguments
 * lines up with index i of getAttributes().
 */
public class TransformerWrapper implements Serializable{
	
	private Transformer transformer = null; 		// The Transformer object this class wraps
	private String[] arguments = null;
	
	public TransformerWrapper(Transformer t){
		setTransformer(t);
	}
	
	/**
	 * Sets the transformer for this object.  Finds the arguments for the given transformer
	 * and sets the arguments to their default values.
	 *  
	 * @param t The Transformer for this export script
	 */
	public void setTransformer(Transformer t) {
		this.transformer = t;
		// A null transformer leaves the arguments array as it was, which is null on a new wrapper.
		if( t != null){
			Attributes[] attr = t.getAttributes();
			arguments = new String[attr.length];
			for(int i=0; i<attr.length; i++){
				Attributes attribute = attr[i];
				arguments[i] = attribute.getDefaultValue();
			}
		}
		
	}

	/**
	 * Returns the {@link Transformer} object for this export script. 
	 * @return The Transformer Object for this class.
	 */
	public Transformer getTransformer(){
		return this.transformer;
	}
	
	public Object clone(){
		// The copy starts again from the attribute defaults, so values set through setArgument are
		// not carried over.
		TransformerWrapper tw = new TransformerWrapper(this.transformer);
		return tw;
	}
	
	/**
	 * Return the ID of the transformer stored in this class
	 * @return the transfomer ID
	 */
	public int getId(){
		if( transformer == null)
			return -1;
		return transformer.getId();
	}
	
	/**
	 * Returns the name of the transformer
	 * @return The transformers name
	 */
	public String getName(){
		if (transformer == null)
			return null;
		return transformer.getName();
	}
	
	
	public String[] getArguments() {
		return arguments;
	}
	
	public String getArgument(int i){
		return arguments[i];
	}
	
	/**
	 * Number of arguments attached to this transformer
	 * @return The number of arguments attached to this transformer (for this export script)
	 */
	public int numArgs(){
		return arguments.length;
	}

	public void setArgument(int i, String argumentValue) {
		arguments[i] = argumentValue;
	}
	
	/**
	 * Returns all the non-blank arguments for a transformer as a space delimited string.
	 * Text string arguments are prefixed with their argument option, if any.
	 * @return The arguments for this transformer
	 */
	public String getArgumentsAsString() {
		StringBuffer args = new StringBuffer();
		
		for(int i=0; i<arguments.length; i++){
			String arg = arguments[i];
		
			// Null, empty and single-space values are left out of the string entirely.
			if( arg == null || arg.equals("") || arg.equals(" ")) 
				continue;
			
			if(i > 0)
				args.append(" ");
			Attributes[] attrs = getTransformer().getAttributes();
			// Only "TEXT STRING" attributes get their option prefix. For example, option "-o" with
			// value "x" gives "-o x".
			if( attrs[i].getOptionType().equals("TEXT STRING")){ 
				String argOption = (String) attrs[i].getArgOption();
				if(argOption != null)
					arg = argOption + " " + arg;
			}
			args.append(arg);
		}
		return args.toString();
	}
	
}
