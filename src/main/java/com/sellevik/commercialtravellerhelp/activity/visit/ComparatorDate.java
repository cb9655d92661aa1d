/*
 * Returns 1 when d1 is later, 0 when the dates are equal and -1 otherwise, so sorting puts earlier
 * dates first.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders dates ascending, as the inner ComparatorDate classes of the neighbouring screens do.
 */
public class ComparatorDate implements Comparator<Date> {
	@Override
	public int compare(Date d1, Date d2) {
		if (d1.after(d2)) {
			return 1;
		}
		if (d1.equals(d2)) {
			return 0;
		}
		return -1;
	}
}
