/*
 * Builds a "Selection" menu whose items work on three shared identifier collections reached
 * through SharedDataObjectsCollections: all loaded objects, displayed objects and selected
 * objects. Each action reads identifiers from one manager and then adds to, removes from or clears
 * another, so hiding, unhiding and selecting act as set operations between these collections. A
 * nested Debug submenu lists what each of the three collections holds, rebuilt each time one of
 * its submenus opens. All state lives in the shared managers; the menu itself keeps none.
 */
package velnorel.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import velnorel.collection.core.SharedDataObjectsCollections;

public class SelectionMenu extends JMenu {
    /**
     * default constructor
     */
    public SelectionMenu() {

        super("Selection");

        // item hide selection
        JMenuItem hideSelectionItem = new JMenuItem("hide selection");
        hideSelectionItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // hide all selected ones
                String[] selectedIdentifiers = SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().
                        getSelectedIdentifiers().toArray(new String[0]);

                // The identifiers were copied into an array before this clear, so the loop below
                // still works from the old selection whatever the returned set is tied to. Hidden
                // objects end up both undisplayed and deselected.
                SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().clearCollection();

                for (String currentIdentifier : selectedIdentifiers) {
                    SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().
                            removeFromCollection(currentIdentifier);
                }
            }
        });

        // item unhide selection
        JMenuItem unhideSelectionItem = new JMenuItem("unhide all");
        unhideSelectionItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // unhide all loaded objects
                Set<String> allLoadedIdentifiers = SharedDataObjectsCollections.
                        getAllDataObjectsCollectionManager().getSelectedIdentifiers();
                // Only the displayed collection grows; the selection is left untouched, so
                // unhiding never selects anything.
                for (String currentDataObjectIdentifier : allLoadedIdentifiers) {
                    SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().
                            addToCollection(currentDataObjectIdentifier);
                }
            }
        });

        // item select all visible
        JMenuItem selectAllVisibleItem = new JMenuItem("select all visible");
        selectAllVisibleItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // select all displayed objects
                Set<String> displayedIdentifiers = SharedDataObjectsCollections.
                        getDisplayedDataObjectsCollectionManager().getSelectedIdentifiers();
                // The old selection is kept, so the result is the union of the old selection and
                // the displayed set. Objects that are selected but hidden stay selected.
                for (String currentIdentifier : displayedIdentifiers) {
                    SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().
                            addToCollection(currentIdentifier);
                }
            }
        });

        // item deselect all
        JMenuItem deselectAllItem = new JMenuItem("deselect all");
        deselectAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the selection is emptied; which objects are displayed does not change.
                SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().
                        clearCollection();
            }
        });

        // item invert selection
        JMenuItem invertSelectionItem = new JMenuItem("invert selection");
        invertSelectionItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // select all not selected displayed objects
                // reverse selection status for each displayed object

                Set<String> displayedIdentifiers = SharedDataObjectsCollections.
                        getDisplayedDataObjectsCollectionManager().getSelectedIdentifiers();
                Set<String> selectedIdentifiers = SharedDataObjectsCollections.
                        getSelectedDataObjectsCollectionManager().getSelectedIdentifiers();
                // The complement is gathered into its own set before the selection is cleared,
                // because the contains test must still see the old selection. For example,
                // displayed {a, b, c} and selected {b, d} give {a, c}. After the clear and re-add
                // the selection is {a, c}, so d, which was selected but not displayed, drops out.
                Set<String> notSelectedIdentifiers = new HashSet<String>();

                for (String currentDisplayedIdentifier : displayedIdentifiers) {
                    if (!selectedIdentifiers.contains(currentDisplayedIdentifier)) {
                        notSelectedIdentifiers.add(currentDisplayedIdentifier);
                    }
                }

                // deselect all
                SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().clearCollection();
                // select opposite
                for (String currentNotSelectedIdentifier : notSelectedIdentifiers) {
                    SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().
                            addToCollection(currentNotSelectedIdentifier);
                }
            }
        });

        add(hideSelectionItem);
        add(unhideSelectionItem);
        add(selectAllVisibleItem);
        add(deselectAllItem);
        add(invertSelectionItem);


        // debug menu
        JMenu debugMenu = new JMenu("Debug");

        JMenu dbgAllDataObjectsMenu = new JMenu("All Data Objects");
        // The submenu is filled when it opens, so it shows the collection as it stands at that
        // moment rather than when the menu was built.
        dbgAllDataObjectsMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                JMenu thisMenu = (JMenu) e.getSource();
                // Clearing first keeps items from the previous opening from piling up. The new
                // items carry no action listener and only show identifiers.
                thisMenu.removeAll();

                for (Iterator<String> it = SharedDataObjectsCollections.getAllDataObjectsCollectionManager().
                        getSelectedIdentifiers().iterator(); it.hasNext();) {

                    JMenuItem newItem = new JMenuItem(it.next());
                    thisMenu.add(newItem);
                }
            }
            // Closing or cancelling needs no work, since the items are replaced on the next
            // opening.
            public void menuDeselected(MenuEvent e) {
            }
            public void menuCanceled(MenuEvent e) {
            }
        });

        JMenu dbgDisplayedDataObjectsMenu = new JMenu("Displayed Data Objects");
        // This works the same way as the listing above, but reads the displayed collection.
        dbgDisplayedDataObjectsMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                JMenu thisMenu = (JMenu) e.getSource();
                thisMenu.removeAll();

                for (Iterator<String> it = SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().
                        getSelectedIdentifiers().iterator(); it.hasNext();) {

                    JMenuItem newItem = new JMenuItem(it.next());
                    thisMenu.add(newItem);
                }
            }
            public void menuDeselected(MenuEvent e) {
            }
            public void menuCanceled(MenuEvent e) {
            }
        });

        JMenu dbgSelectedDataObjectsMenu = new JMenu("Selected Data Objects");
        // This works the same way again, but reads the selected collection.
        dbgSelectedDataObjectsMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                JMenu thisMenu = (JMenu) e.getSource();
                thisMenu.removeAll();

                for (Iterator<String> it = SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().
                        getSelectedIdentifiers().iterator(); it.hasNext();) {

                    JMenuItem newItem = new JMenuItem(it.next());
                    thisMenu.add(newItem);
                }
            }
            public void menuDeselected(MenuEvent e) {
            }
            public void menuCanceled(MenuEvent e) {
            }
        });

        debugMenu.add(dbgAllDataObjectsMenu);
        debugMenu.add(dbgDisplayedDataObjectsMenu);
        debugMenu.add(dbgSelectedDataObjectsMenu);

        add(debugMenu);
    }

}
