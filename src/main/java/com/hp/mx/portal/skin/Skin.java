package com.hp.mx.portal.skin;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.BladeSystemException;
import com.hp.mx.portal.bpv.MxBPV;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.xml.serializer.OutputPropertiesFactory;
import org.apache.xml.serializer.Serializer;
import org.apache.xml.serializer.SerializerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Skin.java class is a bean that applies a skin to a xml document and writes the transformed output. This 
 * class uses the Transformer API. It handles one target at a time.
 */
public class Skin {

	/**
	 * The TransformerHandler object
	 */
	private TransformerHandler m_transformer = null;

	/**
	 * The BPV bean which returns the fragment of the xml relevant to one device type
	 */
	private MxBPV m_bpvBean = null;

	/**
	 * The BPV uri resolver bean which resolves the imports and includes in the xsl.
	 */
	private SkinURIResolver m_uriResolver = null;

	/**
	 * Log4j.
	 */
	private static Logger log_ = Logger.getLogger("Montero");

	/**
	 * This parameter specifies whether the page needs to be updated
	 */
	private String m_update = "false";

	/**
	 * This holds the skin XML that needs to be parsed & template applied
	 */
	private String m_skinXml = null;

	/**
	 * The guid of the blade
	 */
	private String m_guid = null;

	/**
	 * Client updated time for the current target. checkTarget resets it to null when the target
	 * changes. A non-null value is what lets applySkin treat a request without time parameters as
	 * a browser refresh.
	 */
	private String m_startUpdateTime =  null;

	/**
	 * Decides whether BPV is updated or not.
	 */
	private boolean m_bisBPVUpdated = false; 
	
	/**
	 * The polling period of the cache in milliseconds
	 */
	private static long m_timeInterval = 300000;

	/**
	 * Checks the cache expiry time.
	 */
	private boolean checkExpiry(){
		
		if(log_.isEnabledFor(Level.DEBUG)) {
			log_.debug("Skin.checkExpiry()");
		}
		// -1 means no BPV bean is held yet, and then nothing expires. Example: last updated at
		// 1,000,000 ms with the 300000 ms interval expires once the clock passes 1,300,000.
		long prevTimeMill = (m_bpvBean==null) ? -1 : m_bpvBean.getLastUpdatedTime();
		long currentTime = System.currentTimeMillis();
		if(prevTimeMill != -1 && ( currentTime > ( prevTimeMill + m_timeInterval))){
			return true;
		}
		else if(log_.isEnabledFor(Level.DEBUG)) {
            log_.debug("MxBPV.checkExpiry(): " + currentTime + " > " + prevTimeMill + "+" + m_timeInterval + ":" +(prevTimeMill + m_timeInterval));
        }
		return false;
	}

	/**
	 * This method configures the Skin object to be able to apply the correct skin
	 * 
	 * @param deviceType		The device type of this blade
	 * @throws BladeSystemException
	 */
	private void configure(String deviceType) throws BladeSystemException {

		if(log_.isEnabledFor(Level.DEBUG)) {
			log_.debug("Skin.configure(" + deviceType + "," + m_guid + ")");
		}

		try {

			//create the XML->XHTML SAX-compliant transformer object
			m_uriResolver = new SkinURIResolver();
			TransformerFactory tFactory = TransformerFactory.newInstance();
			tFactory.setURIResolver(m_uriResolver);

			// The cast below is only valid when both SAX features are reported. Otherwise
			// m_transformer is not replaced.
			if(tFactory.getFeature(SAXSource.FEATURE) && tFactory.getFeature(SAXResult.FEATURE)){				
				
				SAXTransformerFactory saxTFactory = (SAXTransformerFactory)tFactory;				
				// The stylesheet is a classpath resource beside this class named after the device
				// type plus ".xsl".
				m_transformer = saxTFactory.newTransformerHandler(new StreamSource(this.getClass().getResourceAsStream(deviceType + ".xsl")));
				
			}

		} catch(TransformerConfigurationException tcex) {
			throw new BladeSystemException(tcex);
		} catch(Exception tcex) {
			throw new BladeSystemException(tcex);
		}
	}

	/**
	 * This method actually applies the skin to the xml by using the XSL saved in the project. It also calls the 
	 * update to the BPV if necessary. 
	 */
	public boolean applySkin(JspWriter writer,ServletRequest request,ServletResponse response, MxLoginBean loginBean, MxObjSelections selectionsBean) throws BladeSystemException {
		
        MxNodeClient nodeClient = loginBean.getNodeClient();        
        MxNode node = null;
        // Stays true unless cached XML is reused on the update path below.
        m_bisBPVUpdated = true;
        
        try {
        	//If we are requesting for another target using the same skin instance, reset some internal variables.
        	if(!request.getParameter("target").equalsIgnoreCase(m_guid)) {        		
        		m_bpvBean = null;
        	}
        	// Runs before m_guid is overwritten so it still compares against the previous target.
        	// On a change it also drops the cached XML and the stored client time.
        	checkTarget(request);
			m_guid = request.getParameter("target");
        	node = nodeClient.getNode(new MxObjectID(new MxGUID(m_guid)),false);	
			
		} catch (MxUndefinedNodeException e1) {			
			e1.printStackTrace();
			throw new BladeSystemException(e1);
			
		} catch (MxNodeIsLockedException e1) {
			e1.printStackTrace();
			throw new BladeSystemException(e1);
			
		} catch (MxFailedAuthenticationException e1) {
			e1.printStackTrace();
			throw new BladeSystemException(e1);
			
		} catch (MxInvalidTransactionException e1) {
			e1.printStackTrace();
			throw new BladeSystemException(e1);
		}

		//update is the flag which tells us if we need to regenerate the XML & xslt the output
		m_update = request.getParameter("update");

		//If we are performing a browser refresh, the updated time is null, but we don't
		//want this to screw up the skin refresh.
		String updatedTime = request.getParameter("updatedTime");
		String newUpdatedTime = request.getParameter("newUpdatedTime");
		// A request counts as a refresh only when both time parameters are absent and an earlier
		// request stored a time. The first request for a target therefore never counts.
		boolean isBrowserRefresh = (updatedTime == null && newUpdatedTime == null && getClientUpdatedTime() != null);
		boolean isExpired = false;
		if(!isBrowserRefresh){
			if(m_update == null){
				//This is the case where we are hitting the browser directly.
				setClientUpdatedTime(updatedTime);

				if(log_.isEnabledFor(Level.DEBUG)) {
					log_.debug("Skin.applySkin() last updated time :" + updatedTime);
				}
			}
			else{
				// Expiry is checked only on update POSTs.
				isExpired = checkExpiry();
				
				//This is the case where we are doing POSTs from the browser
				if(log_.isEnabledFor(Level.DEBUG)) {
					log_.debug("Skin.applySkin() new updated time :" + newUpdatedTime);
				}
				//If the page is expired, store the new updated time passed in. If it equals the
				//stored start updated time, the POST was triggered by an earlier POST, so the
				//expiry flag is reset.
				if(isExpired){
					if(log_.isEnabledFor(Level.DEBUG)) {
						log_.debug("skin.applySkin() Page Expired");
					}
					// equalsIgnoreCase(null) is false, so with no stored time the new time is
					// always stored.
					if(!newUpdatedTime.equalsIgnoreCase(getClientUpdatedTime())){						
						setClientUpdatedTime(newUpdatedTime);						
					}
					else{
						if(log_.isEnabledFor(Level.DEBUG)) {
							log_.debug("skin.applySkin() Page Expired, but resetting expiry bit");
						}
						isExpired = false;
					}
				}
			}
		}
		else{
			if(log_.isEnabledFor(Level.DEBUG)) {
				log_.debug("Skin.applySkin() refresh triggered by browser");
			}
		}

		String deviceType = node.getDeviceType();

		//Configure the skin according to the device type
		configure(deviceType);

		//get the SAX parser from the SAX parser factory
		
		try {
			
			XMLReader reader = XMLReaderFactory.createXMLReader();
			reader.setContentHandler(m_transformer);
			// Registering the handler as lexical handler also passes comments and CDATA boundaries
			// into the stylesheet input.
			reader.setProperty("http://xml.org/sax/properties/lexical-handler", m_transformer);
			
			Serializer serializer = SerializerFactory.getSerializer(OutputPropertiesFactory.getDefaultMethodProperties("xml"));			
			serializer.setWriter(writer);
			m_transformer.setResult(new SAXResult(serializer.asContentHandler()));				
			
			//if the request is triggered by browser refresh, we use the old BPV object, since there was no update to the iLO XML.
			if(!isBrowserRefresh && (m_update != null || m_bpvBean==null)){
				if(log_.isEnabledFor(Level.DEBUG)) {
					log_.debug("Skin.applySkin(): updating the BPV framework");
				}

				//If this is the first page load or ILO XML has expired, get the latest page from ILO.
				if(	isExpired ||  m_skinXml == null ){								
					//select initial data for this bpv component
					if(log_.isEnabledFor(Level.DEBUG)) {
						log_.debug("Getting the latest data from ILO");
					}					
					// Replaces the bean and XML. If initialisation fails, the exception propagates
					// and m_skinXml keeps its previous value.
					refreshBPV(request, loginBean, selectionsBean);
				}				
				else {
					//else tell the UI tha content is not updated from iLO
					m_bisBPVUpdated = false;
				}
			}
			if(log_.isEnabledFor(Level.DEBUG)) {
				log_.debug("MxBPV.applySkin() xml:"+m_skinXml);
			}
			//Parse the XML, apply the skin and output the result
			if(m_skinXml != null){				
				// Nothing is written to the page when no XML is held.
				reader.parse(new InputSource(new StringReader(m_skinXml)));				
			}
						
		} catch (SAXNotRecognizedException e) {			
			e.printStackTrace();
			throw new BladeSystemException(e);
			
		} catch (SAXNotSupportedException e) {
			e.printStackTrace();
			throw new BladeSystemException(e);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new BladeSystemException(e);
			
		} catch (SAXException e) {
			e.printStackTrace();
			throw new BladeSystemException(e);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new BladeSystemException(e);
		}
		
		// The caller uses this to tell the UI whether content came fresh from iLO.
		return m_bisBPVUpdated;
	}

	private void setClientUpdatedTime(String time) {
		if(log_.isEnabledFor(Level.DEBUG)) {
			log_.debug("Skin.setClientUpdatedTime(" + time  + ")");
		}		
		m_startUpdateTime = time;
	}

	public String getClientUpdatedTime(){
		if(log_.isEnabledFor(Level.DEBUG)) {
			log_.debug("Skin.getClientUpdatedTime()");
		}
		return m_startUpdateTime;
	}
	
	public void checkTarget(ServletRequest request) {
		// Does nothing while no target has been recorded yet.
		if(m_guid!=null && !request.getParameter("target").equalsIgnoreCase(m_guid)) {
			if(log_.isEnabledFor(Level.DEBUG)) {
				log_.debug("Skin.checkTarget()");
			}
			m_bpvBean = null;
			m_skinXml = null;			
			setClientUpdatedTime(null);
		}
	}

	public void log(Exception e){
		if(log_.isEnabledFor(Level.DEBUG)) {
			log_.debug("Skin.log()" + e);
		}
	}


	/**
	 * Gets the new BPV from ILO after it has expired.
	 * 
	 * @param request			The servlet request object
	 * @param loginBean			The login object in the session
	 * @param selectionsBean	The selections bean object which holds the target selection
	 * @throws BladeSystemException
	 */
	private void refreshBPV(ServletRequest request,MxLoginBean loginBean, MxObjSelections selectionsBean) throws BladeSystemException{
		if(log_.isEnabledFor(Level.DEBUG)) {
			log_.debug("Skin.refreshBPV()");
		}
		m_bpvBean = new MxBPV();									
		m_bpvBean.updateFromILO();
		boolean initialised = m_bpvBean.initialize(request, loginBean, selectionsBean);
		if(!initialised){
			//throw a BladeSystemException
			throw new BladeSystemException("Problem initialising the BPV bean");
		}
		// A null result leaves the page output empty on this call.
		m_skinXml = m_bpvBean.getXML();
	}
}
