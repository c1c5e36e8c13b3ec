/*
 * Callbacks for additions, removals and clears of identifiers in a CollectionManager's selection;
 * clears pass the identifiers held beforehand.
 */
package velnorel.collection.core;

import java.util.Set;

public interface CollectionListener<T> {
	public void onSelectionAdded(T aIdentifier, CollectionManager aCollectionManager);
	public void onSelectionRemoved(T aIdentifier, CollectionManager aCollectionManager);
	public void onSelectionCleared(Set<T> identifiersBeforeClear, CollectionManager aCollectionManager);
}
