/*
 * Public subclass of SMatcher whose overrides only delegate to the parent. It widens both matching
 * methods to public, while reversetrans remains protected.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

public class StringMatcher extends SMatcher{

	public StringMatcher( Context context) {
		super(context);
	}

	@Override
	public boolean stringMatchEngInd(String engval, String indval) {
		return super.stringMatchEngInd(engval, indval);
	}

	@Override
	public boolean stringMatchIndInd(String ind1, String ind2) {
		return super.stringMatchIndInd(ind1, ind2);
	}

	@Override
	protected String reversetrans(String charArr1, int n) {
		return super.reversetrans(charArr1, n);
	}
}
