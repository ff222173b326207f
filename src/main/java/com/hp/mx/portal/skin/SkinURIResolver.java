package com.hp.mx.portal.skin;

import java.io.InputStream;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Resolves the xsl:include and xsl:import hrefs of a skin against the skins that lie beside Skin
 * on the classpath.
 */
public class SkinURIResolver implements URIResolver {
	private static Logger log_ = Logger.getLogger("Montero");

	public Source resolve(String href, String base) throws TransformerException {
		if (log_.isEnabledFor(Level.DEBUG)) {
			log_.debug("SkinURIResolver.resolve(" + href + "," + base + ")");
		}
		URL skin = Skin.class.getResource(href);
		if (skin == null) {
			throw new TransformerException("No skin named " + href);
		}
		InputStream in = Skin.class.getResourceAsStream(href);
		return new StreamSource(in, skin.toString());
	}
}
