package velrorel.ulmapp.data;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * This class handles the storing and the distribution of the parsed XML
 * contents. It also holds the filter states read in initFilterMap().
 * 
 */
public class ContentOrganizer {

	// The following lists store all resources of their respective type.
	public HashMap<Filter, Boolean> filterMap = null;
	public LinkedList<Buergerservice> buergerserviceObjects = null;
	public LinkedList<Sehenswert> sehenswertObjects = null;
	public LinkedList<Parken> parkenObjects = null;
	public LinkedList<Base> shoppingObjects = null;
	public LinkedList<Base> essenObjects = null;
	public LinkedList<Base> dienstleistungObjects = null;
	public LinkedList<Base> medienObjects = null;
	public LinkedList<Unterkunft> unterkunftObjects = null;

	// The following maps store ways to get individual resources by some of their
	// attributes. Each of them contains the clusters: categories (sometimes higher level 1+2), key = resource headline/title
	private HashMap<String, HashMap<String,HashMap<String, Sehenswert>>> sehenswertRootMap = null; // level 1 -> level 2 -> key 3
	private HashMap<String, HashMap<String,HashMap<String, Buergerservice>>> buergerRootMap = null; // level 1 -> level 2 -> key 3
	private HashMap<String, HashMap<String,HashMap<String, Unterkunft>>> unterkunftRootMap = null; // level 1 -> level 2 -> key 3
	private HashMap<String, HashMap<String, Base>> shoppingRootMap = null; // level 1 -> key 2
	private HashMap<String, HashMap<String, Base>> dienstleistungRootMap = null; // level 1 -> key 2
	private HashMap<String, Parken> parkenRootMap = null; // key 1
	private HashMap<String, Base> essenRootMap = null; // key 1
	private HashMap<String, Base> medienRootMap = null; // key 1

	// Map that stores 2nd level (sub-category) for buergerdienste -> key: street
	private HashMap<String, ArrayList<String>> cat2BuergerMap = null;
    // Basic Bitmaps (Main Images) and also the parking lot info image.
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private HashMap<String, Bitmap> hotelBitmapCache = new HashMap<String, Bitmap>();
	private HashMap<String, ParkenLiveData> parkenLiveDataMap = null;
	private Bitmap parkenInfoImage = null;

	public boolean displayedParkenInfo = false;
    public boolean showParkenInfo = false;


	/**
	 * All maps and lists stay null until their setter runs, so the getters below need the matching
	 * setter called first.
	 */
	public ContentOrganizer() {
	}

	/**
	 * Stores the resources in buergerserviceObjects and also fills buergerRootMap
	 * Adds also 2nd category.
	 * @param listBuerger: List of given Buergerdienst Objects
	 */
	public void setBuergerObjects(LinkedList<Buergerservice> listBuerger) {
		// The list is kept by reference. The maps are rebuilt from scratch on every call, so no
		// entry from an earlier list survives.
		buergerserviceObjects = listBuerger;

		if (buergerRootMap == null) {
			buergerRootMap = new HashMap<String, HashMap<String,HashMap<String, Buergerservice>>>();
		} else {
			buergerRootMap.clear();
		}
		
		if (cat2BuergerMap == null) {
			cat2BuergerMap = new HashMap<String, ArrayList<String>>();
		} else {
			cat2BuergerMap.clear();
		}

        String cat1;
        String cat2;
        String title;
        String street;

		for (Buergerservice b : buergerserviceObjects) {
			
			cat1 = b.category1;
			cat2 = b.category2;
			title = b.bez_voll;
			street = b.strasse;
			
			// Keyed by street. Every object appends its category2 here, so a street with two
			// services holds two entries, and repeated values are kept in list order.
			if (cat2BuergerMap.containsKey(street)) {
				cat2BuergerMap.get(street).add(cat2);
			} else {
				ArrayList<String> catList = new ArrayList<String>();
				catList.add(cat2);
				cat2BuergerMap.put(street, catList);
			}
			
			// Builds category1, then category2, then title (bez_voll). A second object with the
			// same title in the same categories replaces the first. The level-1 list can then hold
			// more objects than the maps.
			if (buergerRootMap.containsKey(cat1)) {
				if(buergerRootMap.get(cat1).containsKey(cat2)) {
					buergerRootMap.get(cat1).get(cat2).put(title, b);
				} else {
					HashMap<String, Buergerservice> objectMap = new HashMap<String, Buergerservice>();
					objectMap.put(title, b);
					buergerRootMap.get(cat1).put(cat2, objectMap);
				}
			
			} else {
				HashMap<String, HashMap<String, Buergerservice>> cat2Map = new HashMap<String, HashMap<String, Buergerservice>>();
				HashMap<String, Buergerservice> objectMap = new HashMap<String, Buergerservice>();
				objectMap.put(title, b);
				cat2Map.put(cat2, objectMap);
				buergerRootMap.put(cat1, cat2Map);
			}
		}
		
	}
	
	/**
	 * Saves the provided resources of type Sehenswert and fills the map
	 * corresponding to the category1 (and category2)
	 * 
	 * @param listSehenswert : Provided list of Sehenswert Objects
	 */
	public void setSehenswertObjects(LinkedList<Sehenswert> listSehenswert) {
		
		sehenswertObjects = listSehenswert;
		
		if (sehenswertRootMap == null) {
			sehenswertRootMap = new HashMap<String, HashMap<String,HashMap<String, Sehenswert>>>();
		} else {
			sehenswertRootMap.clear();
		}

        String cat1;
        String cat2;
        String title;

		for (Sehenswert s : sehenswertObjects) {
			
			cat1 = s.category1;
			cat2 = s.category2;
			title = s.headline;
			
			// Same three-level layout as buergerRootMap, keyed last by headline. Duplicate
			// headlines within one category pair keep only the last object.
			if (sehenswertRootMap.containsKey(cat1)) {
				if(sehenswertRootMap.get(cat1).containsKey(cat2)) {
					sehenswertRootMap.get(cat1).get(cat2).put(title, s);
				} else {
					HashMap<String, Sehenswert> objectMap = new HashMap<String, Sehenswert>();
					objectMap.put(title, s);
					sehenswertRootMap.get(cat1).put(cat2, objectMap);
				}
			
			} else {
				HashMap<String, HashMap<String, Sehenswert>> cat2Map = new HashMap<String, HashMap<String, Sehenswert>>();
				HashMap<String, Sehenswert> objectMap = new HashMap<String, Sehenswert>();
				objectMap.put(title, s);
				cat2Map.put(cat2, objectMap);
				sehenswertRootMap.put(cat1, cat2Map);
			}
		}
	}
	
	/**
	 * Stores the resources of type Parken in an corresponding map. 
	 * 
	 * @param listParken : Provided list of Parken Objects
	 */
	public void setParkenObjects(LinkedList<Parken> listParken) {
		
		parkenObjects = listParken;
		
		if (parkenRootMap == null) {
			parkenRootMap = new HashMap<String, Parken>();
		} else {
			parkenRootMap.clear();
		}

		for (Parken p : parkenObjects) {
			// Keyed by headline only. Duplicate headlines keep the last object, and
			// getParkenLiveData resolves titles through this map.
			parkenRootMap.put(p.headline, p);
		}
	}
	
	/**
	 * Stores the resources of type shopping in an corresponding map. 
	 * 
	 * @param listShopping : Provided list of Shopping Objects
	 */
	public void setShoppingObjects(LinkedList<Base> listShopping) {
		
		shoppingObjects = listShopping;
		
		if (shoppingRootMap == null) {
			shoppingRootMap = new HashMap<String, HashMap<String,Base>>();
		} else {
			shoppingRootMap.clear();
		}

        String cat1;
        String title;

		for (Base s : shoppingObjects) {
			
			cat1 = s.category1;
			title = s.bezeichner;
			
			// Two levels: category1, then bezeichner. The same bezeichner in one category keeps
			// only the last object.
			if (shoppingRootMap.containsKey(cat1)) {
				shoppingRootMap.get(cat1).put(title, s);
			
			} else {
				HashMap<String, Base> objectMap = new HashMap<String, Base>();
				objectMap.put(title, s);
				shoppingRootMap.put(cat1, objectMap);
			}
		}
	}
	
	/**
	 * Stores the resources of type Essen in an corresponding map. 
	 * 
	 * @param listEssen : Provided list of Essen Objects
	 */
	public void setEssenObjects(LinkedList<Base> listEssen) {
		
		essenObjects = listEssen;
		
		if (essenRootMap == null) {
			essenRootMap = new HashMap<String, Base>();
		} else {
			essenRootMap.clear();
		}

		for (Base e : essenObjects) {
			// Flat map keyed by bezeichner. Duplicates keep the last object.
			essenRootMap.put(e.bezeichner, e);
		}
	}
	
	/**
	 * Stores the resources of type dienstleistung in an corresponding map. 
	 * 
	 * @param listDienstleistung : Provided list of Dienstleistung Objects
	 */
	public void setDienstleistungObjects(LinkedList<Base> listDienstleistung) {
		
		dienstleistungObjects = listDienstleistung;
		
		if (dienstleistungRootMap == null) {
			dienstleistungRootMap = new HashMap<String, HashMap<String,Base>>();
		} else {
			dienstleistungRootMap.clear();
		}

        String cat1;
        String title;

		for (Base s : dienstleistungObjects) {
			
			cat1 = s.category1;
			title = s.bezeichner;
			
			// Same two-level layout as shoppingRootMap.
			if (dienstleistungRootMap.containsKey(cat1)) {
				dienstleistungRootMap.get(cat1).put(title, s);
			
			} else {
				HashMap<String, Base> objectMap = new HashMap<String, Base>();
				objectMap.put(title, s);
				dienstleistungRootMap.put(cat1, objectMap);
			}
		}
	}
	
	/**
	 * Stores the resources of type Medien in an corresponding map. 
	 * 
	 * @param listMedien : Provided list of Medien Objects
	 */
	public void setMedienObjects(LinkedList<Base> listMedien) {
		
		medienObjects = listMedien;
		
		if (medienRootMap == null) {
			medienRootMap = new HashMap<String, Base>();
		} else {
			medienRootMap.clear();
		}

		for (Base m : medienObjects) {
			medienRootMap.put(m.bezeichner, m);
		}
	}

    /**
     * Stores the resources of type Unterkunft in an corresponding map.
     *
     * @param listUnterkunft : Provided list of Unterkunft Objects
     */
    public void setUnterkunftObjects(LinkedList<Unterkunft> listUnterkunft) {

        unterkunftObjects = listUnterkunft;

        if (unterkunftRootMap == null) {
            unterkunftRootMap = new HashMap<String, HashMap<String,HashMap<String, Unterkunft>>>();
        } else {
            unterkunftRootMap.clear();
        }

        String cat1;
        String cat2;
        String title;

        for (Unterkunft u : unterkunftObjects) {

            cat1 = u.category1;
            cat2 = u.category2;
            title = u.bezeichner;

            // Same three-level layout as buergerRootMap, keyed last by bezeichner.
            if (unterkunftRootMap.containsKey(cat1)) {
                if(unterkunftRootMap.get(cat1).containsKey(cat2)) {
                    unterkunftRootMap.get(cat1).get(cat2).put(title, u);
                } else {
                    HashMap<String, Unterkunft> objectMap = new HashMap<String, Unterkunft>();
                    objectMap.put(title, u);
                    unterkunftRootMap.get(cat1).put(cat2, objectMap);
                }

            } else {
                HashMap<String, HashMap<String, Unterkunft>> cat2Map = new HashMap<String, HashMap<String, Unterkunft>>();
                HashMap<String, Unterkunft> objectMap = new HashMap<String, Unterkunft>();
                objectMap.put(title, u);
                cat2Map.put(cat2, objectMap);
                unterkunftRootMap.put(cat1, cat2Map);
            }
        }

    }


    /**
     * This method is used to read the list of Objects to the given main category and
     * the given level of detail. It relies on the previously added resources.
     * @param level: Level of detail/depth
     * @param maincat: Main category of resource type
     * @param selectedKeyL1: Key in higher level
     * @param selectedKeyL2: Key in higher level
     * @return List of keys to the resources of interest
     */
    public ArrayList<String> getListToDisplay(int level, MainCategories maincat, String selectedKeyL1, String selectedKeyL2) {

        // Accepted levels match MainCategories.getDetailLevel: 1 to 3 for three-level types and 1
        // to 2 for two-level types. Other levels, and CITY, return null. selectedKeyL1 and
        // selectedKeyL2 must be keys already present at the level above.
        switch (maincat) {
            case BUERGERDIENSTE:
                if (level == 1) {
                    // The order comes from the HashMap, so it is unspecified and may differ
                    // between calls that rebuild the map.
                    return new ArrayList<String>(buergerRootMap.keySet());
                } else if (level == 2) {
                    return new ArrayList<String>(buergerRootMap.get(selectedKeyL1).keySet());
                } else if (level == 3) {
                    return new ArrayList<String>(buergerRootMap.get(selectedKeyL1).get(selectedKeyL2).keySet());
                }
                break;
            case SEHENSWERT:
                if (level == 1) {
                    return new ArrayList<String>(sehenswertRootMap.keySet());
                } else if (level == 2) {
                    return new ArrayList<String>(sehenswertRootMap.get(selectedKeyL1).keySet());
                } else if (level == 3) {
                    return new ArrayList<String>(sehenswertRootMap.get(selectedKeyL1).get(selectedKeyL2).keySet());
                }
                break;
            case UNTERKUNFT:
                if (level == 1) {
                    return new ArrayList<String>(unterkunftRootMap.keySet());
                } else if (level == 2) {
                    return new ArrayList<String>(unterkunftRootMap.get(selectedKeyL1).keySet());
                } else if (level == 3) {
                    return new ArrayList<String>(unterkunftRootMap.get(selectedKeyL1).get(selectedKeyL2).keySet());
                }
                break;
            case SHOPPING:
                if (level == 1) {
                    return new ArrayList<String>(shoppingRootMap.keySet());
                } else if (level == 2) {
                    return new ArrayList<String>(shoppingRootMap.get(selectedKeyL1).keySet());
                }
                break;
            case DIENSTLEISTUNG:
                if (level == 1) {
                    return new ArrayList<String>(dienstleistungRootMap.keySet());
                } else if (level == 2) {
                    return new ArrayList<String>(dienstleistungRootMap.get(selectedKeyL1).keySet());
                }
                break;
            case PARKEN:
                // Flat types ignore level and both keys.
                return new ArrayList<String>(parkenRootMap.keySet());
            case ESSEN:
                return new ArrayList<String>(essenRootMap.keySet());
            case LOKALEMEDIEN:
                return new ArrayList<String>(medienRootMap.keySet());
        }
        return null;
    }


    /**
     * Method used to put the resources of interest (for the expected category, level) to a list.
     */
    public LinkedList<Buergerservice> getBuergerObjectsForMap(int level, String sl1, String sl2) {
        // Level 1 returns the stored list itself, so changes to the result change
        // buergerserviceObjects. Levels 2 and 3 return a new list, and any other level returns an
        // empty one.
        LinkedList<Buergerservice> ret = new LinkedList<Buergerservice>();
        if (level == 1) {
            ret = buergerserviceObjects;
        } else if (level == 2) {

            // Collects every object under sl1 across all of its category2 entries.
            Collection<HashMap<String, Buergerservice>> temp = buergerRootMap.get(sl1).values();
            for (HashMap<String, Buergerservice> hm : temp) {
                ret.addAll(hm.values());
            }
        } else if (level == 3) {
            ret.addAll(buergerRootMap.get(sl1).get(sl2).values());
        }

        return ret;
    }

    /**
     * See upper description
     */
    public LinkedList<Sehenswert> getSehenswertObjectsForMap(int level, String sl1, String sl2) {

        // Same rules as getBuergerObjectsForMap: level 1 shares the stored list, and other levels
        // copy.
        LinkedList<Sehenswert> ret = new LinkedList<Sehenswert>();
        if (level == 1) {
            ret = sehenswertObjects;
        } else if (level == 2) {

            Collection<HashMap<String, Sehenswert>> temp = sehenswertRootMap.get(sl1).values();
            for (HashMap<String, Sehenswert> hm : temp) {
                ret.addAll(hm.values());
            }
        } else if (level == 3) {
            ret.addAll(sehenswertRootMap.get(sl1).get(sl2).values());
        }

        return ret;
    }

    /**
     * See upper description
     */
    public LinkedList<Unterkunft> getUnterkunftObjectsForMap(int level, String sl1, String sl2) {

        // Same rules as getBuergerObjectsForMap: level 1 shares the stored list, and other levels
        // copy.
        LinkedList<Unterkunft> ret = new LinkedList<Unterkunft>();
        if (level == 1) {
            ret = unterkunftObjects;
        } else if (level == 2) {

            Collection<HashMap<String, Unterkunft>> temp = unterkunftRootMap.get(sl1).values();
            for (HashMap<String, Unterkunft> hm : temp) {
                ret.addAll(hm.values());
            }
        } else if (level == 3) {
            ret.addAll(unterkunftRootMap.get(sl1).get(sl2).values());
        }

        return ret;
    }


    /**
     * Function to fetch the resources of interest (level, maincategory and 1st sub-category is known).
     * Returns null for main categories other than shopping and dienstleistung.
     */
    public LinkedList<Base> getBaseObjectsForMap(int level, String sl1, MainCategories mainCat) {

        // Level 1 returns the stored list itself. Level 2 returns a fresh list for sl1. Any other
        // level gives null.
        LinkedList<Base> ret = new LinkedList<Base>();

        if (mainCat == MainCategories.SHOPPING) {
            if (level == 1) {
                ret = shoppingObjects;
            } else if (level == 2) {
                ret.addAll(shoppingRootMap.get(sl1).values());
            } else {
                ret = null;
            }
        } else if (mainCat == MainCategories.DIENSTLEISTUNG) {
            if (level == 1) {
                ret = dienstleistungObjects;
            } else if (level == 2) {
                ret.addAll(dienstleistungRootMap.get(sl1).values());
            } else {
                ret = null;
            }
        } else {
            ret = null;
        }

        return ret;
    }
	

	/**
	 * so is the title key of the last level. sl2 is read only for three-level types, and sl1 is
	 * ignored for flat types. CITY returns null.
	 */
	public Base getDetailObject(String sl1, String sl2, String so, MainCategories mainCat) {

        Base ret = null;

		switch (mainCat) {
            case BUERGERDIENSTE:
                ret = buergerRootMap.get(sl1).get(sl2).get(so);
                break;
            case SEHENSWERT:
                ret = sehenswertRootMap.get(sl1).get(sl2).get(so);
                break;
            case UNTERKUNFT:
                ret = unterkunftRootMap.get(sl1).get(sl2).get(so);
                break;
            case SHOPPING:
                ret = shoppingRootMap.get(sl1).get(so);
                break;
            case DIENSTLEISTUNG:
                ret = dienstleistungRootMap.get(sl1).get(so);
                break;
            case PARKEN:
                ret = parkenRootMap.get(so);
                break;
            case ESSEN:
                ret = essenRootMap.get(so);
                break;
            case LOKALEMEDIEN:
                ret = medienRootMap.get(so);
                break;
        }

        return ret;
	}

	
	/**
	 * Returns null both for an unknown uri and for one stored with a null bitmap.
	 */
	public Bitmap getCachedBitmap(String uri) {
		
		if (bitmapCache.containsKey(uri)) {
			return bitmapCache.get(uri);
		}
		return null;
	}
	
	public void enterImageForCache(String uri, Bitmap image) {
		// Simple size limit: drop everything once the cache grows too large
		if (bitmapCache.size() > 25) {
			bitmapCache.clear();
		}
		bitmapCache.put(uri, image);
	}

    public Bitmap getHotelBitmap(String uri) {

        if (hotelBitmapCache.containsKey(uri)) {
            return hotelBitmapCache.get(uri);
        }
        return null;
    }

    public void enterHotelImageForCache(String uri, Bitmap image) {

        // Entries here are never removed.
        hotelBitmapCache.put(uri, image);
    }

	
	public void addParkenLiveData(HashMap<String, ParkenLiveData> map) {
		// Replaces the whole map by reference; earlier live data is not merged.
		parkenLiveDataMap = map;
	}
	
	public ParkenLiveData getParkenLiveData(String id, String title) {

		// Without an id, look it up via the parking object's title
		if (id == null) {
			// Requires setParkenObjects to have run and title to be a stored headline. The id then
			// comes from that object's parkhaus field.
			id = parkenRootMap.get(title).parkhaus;
		}

		// Returns null when no live data exists for the id, also when none was ever loaded.
		if (parkenLiveDataMap != null && parkenLiveDataMap.containsKey(id)) {
			return parkenLiveDataMap.get(id);
		
		} else {
			return null;
		}
	}

	public void initFilterMap(SharedPreferences settings) {
		
		// An existing map is reused and every Filter entry overwritten. A preference that was
		// never saved reads as false.
		if (filterMap == null) {
			filterMap = new HashMap<Filter, Boolean>();
		}

        for (Filter filter : Filter.values()) {
            filterMap.put(filter, settings.getBoolean(filter.getPrefKey(), false));
        }
	}

	public ArrayList<String> getCat2List(String street) {
		// The key is the street stored in setBuergerObjects. The result is the internal list, or
		// null for an unknown street.
		return cat2BuergerMap.get(street);
	}
	
	public void setParkenInfoImage(Bitmap image) {
		parkenInfoImage = image;
        // The flag is set here and not cleared by this class.
        showParkenInfo = true;
	}
	
	public Bitmap getParkenInfoImage() {
		return parkenInfoImage;
	}

}
