// Stand-in for the ENOVIA platform, written for this project.
package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;

/** Reads string resources from the class path. */
public final class EnoviaResourceBundle {

	private EnoviaResourceBundle() {
	}

	/** The value of the key in that bundle, or the key itself when the bundle or the key is missing. */
	public static String getProperty(Context context, String bundle, Locale locale, String key) {
		if (bundle == null || key == null)
			return key;
		try {
			return ResourceBundle.getBundle(bundle, locale == null ? Locale.ENGLISH : locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
