/*
 * Holds three process-wide String-keyed CollectionManager instances, for all, displayed and
 * selected data objects, in static fields. Each getter creates its manager on first use, so
 * callers share one instance until a setter replaces it or reset drops all three. The next getter
 * call after reset, or after setting null, builds a new empty manager. Code that kept a reference
 * to an earlier manager keeps using that object after replacement.
 */
package velnorel.collection.core;

public class SharedDataObjectsCollections {
	private static CollectionManager<String> allDataObjectsCollectionManager;
	private static CollectionManager<String> displayedDataObjectsCollectionManager;
	private static CollectionManager<String> selectedDataObjectsCollectionManager;

	/**
	 * @return the allDataObjectsCollectionManager
	 */
	public static CollectionManager<String> getAllDataObjectsCollectionManager() {
		// A null field is replaced here by a fresh manager, whether it was never set, cleared by
		// reset or set to null.
		if(allDataObjectsCollectionManager == null)
			setAllDataObjectsCollectionManager(new CollectionManager<String>());
		return allDataObjectsCollectionManager;
	}
	
	/**
	 * @return the displayedDataObjectsCollectionManager
	 */
	public static CollectionManager<String> getDisplayedDataObjectsCollectionManager() {
		if(displayedDataObjectsCollectionManager == null)
			setDisplayedDataObjectsCollectionManager(new CollectionManager<String>());
		return displayedDataObjectsCollectionManager;
	}

	/**
	 * @return the selectedDataObjectsCollectionManager
	 */
	public static CollectionManager<String> getSelectedDataObjectsCollectionManager() {
		if(selectedDataObjectsCollectionManager == null)
			setSelectedDataObjectsCollectionManager(new CollectionManager<String>());

		return selectedDataObjectsCollectionManager;
	}

	/**
	 * @param aAllDataObjectsCollectionManager the allDataObjectsCollectionManager to set
	 */
	public static void setAllDataObjectsCollectionManager(
			CollectionManager<String> aAllDataObjectsCollectionManager) {
		allDataObjectsCollectionManager = aAllDataObjectsCollectionManager;
	}

	/**
	 * @param aDisplayedDataObjectsCollectionManager the displayedDataObjectsCollectionManager to set
	 */
	public static void setDisplayedDataObjectsCollectionManager(
			CollectionManager<String> aDisplayedDataObjectsCollectionManager) {
		displayedDataObjectsCollectionManager = aDisplayedDataObjectsCollectionManager;
	}

	/**
	 * @param aSelectedDataObjectsCollectionManager the selectedDataObjectsCollectionManager to set
	 */
	public static void setSelectedDataObjectsCollectionManager(
			CollectionManager<String> aSelectedDataObjectsCollectionManager) {
		selectedDataObjectsCollectionManager = aSelectedDataObjectsCollectionManager;
	}

	/**
	 * Drops all three managers without notifying them; each is rebuilt empty on its next getter
	 * call.
	 */
	public static void reset()
	{
		allDataObjectsCollectionManager=null;
		displayedDataObjectsCollectionManager=null;
		selectedDataObjectsCollectionManager=null;
	}
}
