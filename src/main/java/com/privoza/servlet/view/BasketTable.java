package com.privoza.servlet.view;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;

import java.io.Serializable;
import java.util.Locale;

/**
 * Class for displaying the basket as a html table. This class is just a
 * container for the conversion of the basket to a html table.
 */
public class BasketTable implements Serializable {
	private Basket bskt;

	private Session m_ssn = null;

	//
	// Constuctor.
	//
	// @param bkt - baset to display on table
	// @param _locale - locale at which the basket should display itself (not
	// used)
	//
	public BasketTable(Basket bkt, Locale _locale, Session ssn) {
		// The locale argument is not kept; the display depends only on the basket and session.
		this.bskt = bkt;
		m_ssn = ssn;
	}

	/**
	 * Get the basket as a html table.
	 * 
	 * @return html table display for basket
	 */
	public DefaultHtmlTableModel getTable() {
		// A new converter on each call, so the model always reflects the basket's current
		// contents.
		BasketModelConverter converter = new BasketModelConverter(this.bskt,
				m_ssn);
		DefaultHtmlTableModel model = converter
				.convert();
		return model;
	}

}
