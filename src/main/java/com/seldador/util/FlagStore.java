/*
 * Keeps two independent maps of named boolean flags in one lazily created, process-wide instance.
 */
package com.seldador.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final public class FlagStore {
	
	private static FlagStore instance = null;
	
	public static FlagStore getInstance() {
		if (null == instance) {
			instance = new FlagStore();
		}
		return instance;
	}
	
	/**
	 * Raw map: values are cast to Boolean when read.
	 */
	private Map flags = new HashMap();
	
	private Map secondaryFlags = new HashMap();
	
	public Boolean getFlag(String key) {
		// Keys never set read as false.
		return  (null == flags.get(key)) ? false : (Boolean)flags.get(key);
	}
	
	public void setFlag(String key, Boolean flag) {
		flags.put(key, flag);
	}
	
	public Boolean getSecondaryFlag(String key) {
		return  (null == secondaryFlags.get(key)) ? false : (Boolean)secondaryFlags.get(key);
	}
	
	/**
	 * Only keys already present become true; a key set afterwards keeps the value it is given.
	 */
	public void enableAllFlags() {
		for(Iterator iterator = flags.entrySet().iterator(); iterator.hasNext();) {   
			Map.Entry entry = (Map.Entry)iterator.next();       
			entry.setValue(true); 
		}
	}
	
	public void setSecondaryFlag(String key, Boolean flag) {
		secondaryFlags.put(key, flag);
	}
	
	public void enableAllSecondaryFlags() {
		for(Iterator iterator = secondaryFlags.entrySet().iterator(); iterator.hasNext();) {   
			Map.Entry entry = (Map.Entry)iterator.next();       
			entry.setValue(true); 
		}
	}

}
