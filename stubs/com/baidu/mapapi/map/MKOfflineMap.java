// Stand-in for the Baidu map SDK 2.x MKOfflineMap (offline city maps). There is no map data to
// fetch (sizes stay 0): the catalogue gives each named city an id, a download completes at once, and the
// downloaded cities are kept in memory for the life of the process.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	private static final Map<String, MKOLSearchRecord> catalogue = new LinkedHashMap<String, MKOLSearchRecord>();
	private static final Map<Integer, MKOLUpdateElement> local = new LinkedHashMap<Integer, MKOLUpdateElement>();

	/** The catalogue's cities with this name (empty for a blank name). */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
		if (name == null || name.trim().length() == 0) {
			return found;
		}
		synchronized (catalogue) {
			String key = name.trim();
			MKOLSearchRecord r = catalogue.get(key);
			if (r == null) {
				r = new MKOLSearchRecord();
				// Unlike the real SDK, whose search finds only cities in its own catalogue, any
				// non-blank name is accepted here and gets the next id: the first name searched
				// gets 100, the second 101, and a repeat keeps its id.
				r.cityID = 100 + catalogue.size();
				r.cityName = key;
				catalogue.put(key, r);
			}
			found.add(r);
			return found;
		}
	}

	/** Downloads a catalogue city; false for an unknown id. */
	public boolean start(int cityID) {
		synchronized (catalogue) {
			for (MKOLSearchRecord r : catalogue.values()) {
				if (r.cityID == cityID) {
					// The real SDK only begins a download here and reports progress to a listener
					// given at init. This stub has no init or listener and records the city as
					// finished on the spot.
					MKOLUpdateElement e = new MKOLUpdateElement();
					e.cityID = cityID;
					e.cityName = r.cityName;
					e.ratio = 100;
					local.put(cityID, e);
					return true;
				}
			}
			return false;
		}
	}

	public boolean remove(int cityID) {
		synchronized (catalogue) {
			return local.remove(cityID) != null;
		}
	}

	/** The downloaded cities. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (catalogue) {
			return new ArrayList<MKOLUpdateElement>(local.values());
		}
	}
}
