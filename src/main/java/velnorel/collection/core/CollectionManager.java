package velnorel.collection.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CollectionManager<T> {
	private Set<T> selectedIdentifiers=Collections.synchronizedSet(new HashSet<T>());
	private Set<CollectionListener<T>> selectionListeners=new HashSet<CollectionListener<T>>();

	public int selectionCount()
	{
		return selectedIdentifiers.size(); 
	}

	public void addCollectionListener(CollectionListener selectionListener) {
		selectionListeners.add(selectionListener);
	}

	public void removeCollectionListener(CollectionListener selectionListener) {
		selectionListeners.remove(selectionListener);
	}

	public void clearCollectionListeners() {
		selectionListeners.clear();
	}

	public Set<T> getSelectedIdentifiers() {
		return Collections.unmodifiableSet(selectedIdentifiers);
	}

	/**
	 * Remove all identifiers from selection and listeners are warned.
	 */
	public void clearCollection()
	{		
		Set<T> identifiersBeforeClear=new HashSet<T>();
		identifiersBeforeClear.addAll(selectedIdentifiers);
		selectedIdentifiers.clear();
		for(CollectionListener selectionListener: selectionListeners)
		{
			selectionListener.onSelectionCleared(identifiersBeforeClear,this);
		}
	}

	/**
	 * Add identifier to collection and listeners are warned if collection changed.
	 */
	public void addToCollection(T aIdentifier)
	{
		if(selectedIdentifiers.add(aIdentifier))
		{
			for(CollectionListener<T> selectionListener: selectionListeners)
			{
				selectionListener.onSelectionAdded(aIdentifier,this);
			}		
		}
	}

	/**
	 * Remove identifier from collection and listeners are warned if collection changed.
	 */
	public void removeFromCollection(T aIdentifier)
	{
		if(selectedIdentifiers.remove(aIdentifier))
		{
			for(CollectionListener<T> selectionListener: selectionListeners)
			{
				selectionListener.onSelectionRemoved(aIdentifier,this);
			}		
		}
	}

	/**
	 * Return true if aIdentifier is in collection.
	 */
	public boolean isInCollection(T aIdentifier)
	{
		return selectedIdentifiers.contains(aIdentifier);
	}
}
