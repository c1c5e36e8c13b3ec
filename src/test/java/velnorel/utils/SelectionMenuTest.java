/*
 * Drives the Selection entries of the main view's popup menu and, after each click, checks the
 * shared collections of selected and displayed identifiers. It then checks the Debug submenus that
 * list all, displayed and selected objects. Each assertion reads the state left by the click
 * before it, so the steps can't be reordered.
 */
package velnorel.utils;

import static org.junit.Assert.*;
import static velnorel.LiveScene.*;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

import velnorel.collection.core.CollectionManager;
import velnorel.collection.core.SharedDataObjectsCollections;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;

public class SelectionMenuTest {

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Finds the Selection > Debug > list submenu through menuItem and returns the texts of its
     * items as a set, so their order does not matter.
     */
    private static Set<String> debugList(JPopupMenu menu, String list) throws Exception {
        Set<String> items = new HashSet<>();
        for (Component item : ((JMenu) menuItem(menu, "Selection", "Debug", list)).getMenuComponents()) {
            items.add(((JMenuItem) item).getText());
        }
        return items;
    }

    @Test
    public void selectionMenuActsOnTheSharedCollections() throws Exception {
        ExampleScene scene = newScene();
        for (int i = 1; i <= 3; i++) {
            scene.addObject3D(new ExampleDataObject("data" + i, i, 0, 0, 1.0, Color.RED));
        }
        scene.draw();
        JPopupMenu menu = scene.getMainPointOfView().getPopupMenu();
        // The test gets these managers statically and adds identifiers to them directly, and the
        // menu then acts on the same collections.
        CollectionManager<String> selected = SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager();
        CollectionManager<String> displayed = SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager();
        selected.addToCollection("data1");

        // With data1 selected among data1..data3, inverting selects data2 and data3.
        click(menu, "Selection", "invert selection");
        assertEquals(set("data2", "data3"), selected.getSelectedIdentifiers());
        // Hiding takes the selected objects out of the displayed collection and empties the
        // selection, which leaves only data1 shown.
        click(menu, "Selection", "hide selection");
        assertEquals(set(), selected.getSelectedIdentifiers());
        assertEquals(set("data1"), displayed.getSelectedIdentifiers());
        // Inverting now picks only displayed objects that are not selected, so the hidden data2
        // and data3 stay out and data1 is selected.
        click(menu, "Selection", "invert selection");
        assertEquals(set("data1"), selected.getSelectedIdentifiers());
        click(menu, "Selection", "unhide all");
        assertEquals(set("data1", "data2", "data3"), displayed.getSelectedIdentifiers());
        click(menu, "Selection", "select all visible");
        assertEquals(set("data1", "data2", "data3"), selected.getSelectedIdentifiers());
        click(menu, "Selection", "deselect all");
        assertEquals(set(), selected.getSelectedIdentifiers());

        // data3 is hidden and data2 is then selected without a click, so the three debug lists
        // show three different sets.
        selected.addToCollection("data3");
        click(menu, "Selection", "hide selection");
        selected.addToCollection("data2");
        assertEquals(set("data1", "data2", "data3"), debugList(menu, "All Data Objects"));
        assertEquals(set("data1", "data2"), debugList(menu, "Displayed Data Objects"));
        assertEquals(set("data2"), debugList(menu, "Selected Data Objects"));
    }
}
