/*
 * Listens to the OSGi log reader and forwards each entry to the "OSGi" log node. Both references
 * are injected before startup registers the listener, and shutdown removes it again. The text of
 * each entry is extended with the bundle's symbolic name and the service reference.
 */
package com.dravivo.logging.impl;

import aQute.bnd.annotation.component.Activate;
import aQute.bnd.annotation.component.Component;
import aQute.bnd.annotation.component.Deactivate;
import aQute.bnd.annotation.component.Reference;

import com.dravivo.logging.ILogManager;
import com.dravivo.logging.ILogNode;

import org.osgi.service.log.LogEntry;
import org.osgi.service.log.LogListener;
import org.osgi.service.log.LogReaderService;
import org.osgi.service.log.LogService;

@Component(immediate=true)
public class OSGILogAdapter implements LogListener {

	private ILogNode logger;
	private LogReaderService reader;
	
	@Reference
	public void setReader(LogReaderService reader) {
		this.reader = reader;
	}
	
	@Reference
	public void setLogManager(ILogManager logManager) {
		this.logger = logManager.getLogNode("OSGi");
	}
	
	
	@Activate
	public void startup() {
		reader.addLogListener(this);
	}
	
	@Deactivate
	public void shutdown() {
		reader.removeLogListener(this);
	}
	
	@Override
	public void logged(LogEntry entry) {
		
		// When the entry has no bundle or no service reference, that slot in the message is left
		// empty instead of failing.
		String bundleName = entry.getBundle()!=null ? entry.getBundle().getSymbolicName() : "";
		String serviceRef = entry.getServiceReference()!=null ? entry.getServiceReference().toString() : "";
		String message = entry.getMessage()+" (bundle: "+bundleName+", service: "+serviceRef+")";
		// An UnsupportedClassVersionError gets an explanatory text naming the bundle in front,
		// then a line break and the usual text.
		if (entry.getException() instanceof java.lang.UnsupportedClassVersionError) {
			message = "Unsupported class version error for bundle '"+bundleName+"'. " +
					"Probably your project was compiled with Java 7, but you are currently running Dravivo with Java 6." +
					" Please recompile your project with the same Java version as the version under which the application will be run." + System.getProperty("line.separator") + 
					message;
		}
		
		// Levels move one step down: error and warning stay as they are, info becomes debug and
		// debug becomes trace; any other level matches no case and is dropped.
		switch (entry.getLevel()) {
		case LogService.LOG_ERROR : {
			logger.error(message, entry.getException());
			break;
		}
		case LogService.LOG_WARNING : {
			logger.warn(message, entry.getException());
			break;
		}
		case LogService.LOG_INFO : {
			logger.debug(message, entry.getException());
			break;
		}
		case LogService.LOG_DEBUG : {
			logger.trace(message, entry.getException());
			break;
		}
		}
	}

}
