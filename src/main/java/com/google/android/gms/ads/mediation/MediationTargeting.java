/*
 * Deprecated read-only targeting values: an age restriction, a testing flag and keywords, plus
 * deprecated family, gender and birthday accessors.
 */
package com.google.android.gms.ads.mediation;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface MediationTargeting
{	
	@Deprecated
	boolean isDesignedForFamilies();
	@Deprecated
	int getGender();

	@Deprecated
	Date getBirthday();

	int getAgeRestriction();
	boolean isTesting();
	Set<String> getKeywords();
}
