package com.hp.mx.portal.i18n;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Looks up the Montero texts in the MonteroConstants bundles. A locale without a bundle of its own
 * gets the US English bundle, whatever the JVM's default locale.
 */
public class MonteroResourceManager {
	private static Logger log_ = Logger.getLogger("Montero");

	private static final String BUNDLE_NAME = "com.hp.mx.portal.i18n.MonteroConstants";

	private static MonteroResourceManager m_instance = null;

	/** Class bundles only, falling back to US English as on a server whose default locale is en_US. */
	private static final ResourceBundle.Control US_FALLBACK = new ResourceBundle.Control() {
		public List getFormats(String baseName) {
			return FORMAT_CLASS;
		}

		public Locale getFallbackLocale(String baseName, Locale locale) {
			return Locale.US.equals(locale) ? null : Locale.US;
		}
	};

	private MonteroResourceManager() {
	}

	public static synchronized MonteroResourceManager getInstance() {
		if (m_instance == null) {
			m_instance = new MonteroResourceManager();
		}
		return m_instance;
	}

	/**
	 * The text for the key in the locale's bundle or its parents. A key that no bundle holds is
	 * returned as it is.
	 */
	public String getString(String key, Locale locale) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale, US_FALLBACK).getString(key);
		} catch (MissingResourceException e) {
			if (log_.isEnabledFor(Level.WARN))
				log_.warn("MonteroResourceManager.getString(" + key + "," + locale + "): no text");
			return key;
		}
	}
}
