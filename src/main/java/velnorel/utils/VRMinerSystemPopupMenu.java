/*
 * Builds the application's right-click menu for the 3D viewer and wires its items to the point of
 * view inherited from SystemPopupMenu. The constructor stacks a disabled title, a navigation
 * submenu, the view, find and display menus, a stereo submenu and a selection submenu, in that
 * order. Each listener reads user input from a dialog or a click, then either moves the camera,
 * recenters orbit mode on a named object or opens an extra rendering window that shares the same
 * View.
 */
package velnorel.utils;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import velnorel.core.VRMNodeFactory;
import velnorel.scene.CustomCanvas3D;
import velnorel.scene.PointOfView;

/**
 * VRMinerSystemPopupMenu 
 */
public class VRMinerSystemPopupMenu extends SystemPopupMenu {
	
	private JMenu metaControlMenu;
	private JMenu stereoMenu;
        private JMenu view;
        private JMenu find;
        private JMenu option;
        private JMenu display;
        private JMenuItem fullScreenOff;
        private JMenuItem fullScreenOn;
        private JMenuItem keyboard;
        private JMenuItem _goto;
        private JMenuItem resetView;
        private JMenuItem lookForObject;
	
	/**
	 * Create an instance of VRMinerSystemPopupMenu
	 * @param appName name of the menu
	 * @param pov the point of view driven by the menu
	 */
        public VRMinerSystemPopupMenu(String appName, PointOfView pov){
            // The super constructor runs first so that the inherited pointOfView is available to
            // the add methods and listeners below.
            super(appName,pov);
            // Disabled so the title shows as a header that cannot be clicked.
            JMenuItem jp = new JMenuItem("VRMINER v3.0 - MENU PRINCIPAL");
            jp.setEnabled(false);
            jp.setBackground(Color.BLACK );
            this.add(jp);          
            this.add(new JSeparator());
            // The order of these calls is the order the entries appear in the popup.
            this.addControlsMenu();
	    this.addClassicItems();
            this.addStereoMenu();
	    this.addSelectionMenu();                           
	}
	
	private void addControlsMenu(){
		// The navigation submenu receives this popup as well as its label.
		this.metaControlMenu = new MetaControlsMenu(this, "Navigation");			
		this.add(this.metaControlMenu);
	}
	
	private void addStereoMenu(){
		// Stereo settings act on the same point of view as the rest of the menu.
		this.stereoMenu = new StereoMenu(pointOfView);
		this.add(this.stereoMenu);
	}
	
	private void addSelectionMenu() {
		this.add(new SelectionMenu());
	}
        
        private void addClassicItems(){
            //Icones
            ImageIcon iquit = new ImageIcon();
            ImageIcon ifullscreen = new ImageIcon();
            ImageIcon ihome = new ImageIcon();
            ImageIcon igoto = new ImageIcon();
            ImageIcon ifind = new ImageIcon();
            // If any read throws an IOException, the reads after it are skipped and those icons
            // stay empty, but every menu item is still built, only without a picture.
            try {
                iquit.setImage(ImageIO.read(this.getClass().getResourceAsStream("/images/quit2.png")));
                ifullscreen.setImage(ImageIO.read(this.getClass().getResourceAsStream("/images/fullscreen2.png")));
                ihome.setImage(ImageIO.read(this.getClass().getResourceAsStream("/images/home2.png")));
                igoto.setImage(ImageIO.read(this.getClass().getResourceAsStream("/images/goto2.png")));
                ifind.setImage(ImageIO.read(this.getClass().getResourceAsStream("/images/find.png")));
            } catch (IOException ex) {
                // The failure is logged and construction carries on.
                Logger.getLogger(VRMinerSystemPopupMenu.class.getName()).log(Level.SEVERE, null, ex);
            }            
            
            //View Menu - Gestion de la caméra
            view = new JMenu("Gestion de la Vue");
            _goto = new JMenuItem("Aller \u00c3\u00a0 la position...",igoto);
            resetView = new JMenuItem("Retour en Position initiale", ihome);
            view.add(_goto);
            view.add(resetView);
            
            //Find Menu
            find = new JMenu("Trouver");
            lookForObject = new JMenuItem("Aller \u00c3\u00a0 l'objet...",ifind);
            find.add(lookForObject);
            
            //Display Menu - Gestion de l'affichage            
            display = new JMenu("Mode d'Affichage");
            display.add(new JSeparator());
            fullScreenOn = new JMenuItem("Fullscreen",ifullscreen);
            fullScreenOff = new JMenuItem("Exit FullScreen",iquit);
            display.add(fullScreenOn);
            display.add(fullScreenOff);
            
	    //ajout au menu        
            this.add(view);
            this.add(find);
            this.add(display);

            //QUIT
            new JMenuItem("Quitter VRMINER",iquit);
            this.add(new JSeparator());
            
            //Listeners
            _goto.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent evt){
                        // The dialog returns at least six values passed as the target position and
                        // orientation; an all-zero answer leaves the camera where it is, while for
                        // example {0,0,5,0,0,0} still triggers a move.
                        int val[] = DGotoInput.showInputDialog("Goto function");
                        if(val[0]!=0 || val[1]!=0 || val[2]!=0 || val[3]!=0 || val[4]!=0 || val[5]!=0)
                            pointOfView.moveToObject(val[0], val[1], val[2], val[3], val[4], val[5]);
		}
            });
            
            resetView.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent evt){
                    pointOfView.resetPosition();
                }
            });
            
            lookForObject.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent evt){
                    // A cancelled dialog returns null and an empty name is ignored, so only a
                    // typed name reaches the camera code.
                    String name = JOptionPane.showInputDialog
                        (new JTextField(), "Object name:\n", "Find an Object", JOptionPane.DEFAULT_OPTION);
                    if (name != null && name.length() > 0){
                        // Outside orbit mode the camera is simply placed behind the named object,
                        // with 2 passed as the distance argument.
                        if (!pointOfView.isOrbitMode() ) 
                            pointOfView.setViewBehindObject(name, 2);
                        else {
                            // In orbit mode an unknown name yields null and the click does
                            // nothing.
                            TransformGroup tg = pointOfView.getScene3D().getTG(name);
                            if (tg == null) return;
                            // The object's first child must be part of a live scene graph for
                            // getLocalToVworld to give its world position.
                            Node node = tg.getChild(0);
                            Transform3D vWorld = new Transform3D();
                            node.getLocalToVworld(vWorld);
                            // A fresh group holding that world transform becomes the orbit center,
                            // so the object's own group is left untouched.
                            TransformGroup tgNew = VRMNodeFactory.createSimpleTransformGroup(); 
                            tgNew.setTransform(vWorld);
                            pointOfView.activateOrbitMode(true, tgNew);                            
                        }
                    }
                }
            });
            
            fullScreenOn.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Each click creates a new window whose canvas is attached to the existing
                    // View, so the scene is drawn in both windows at once.
                    JFrame myFullscreenFrame = new JFrame();
                    GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
                    // Stereo is only preferred, so a screen without stereo support still gets a
                    // usable configuration.
                    template.setStereo(GraphicsConfigTemplate3D.PREFERRED);                                
                    GraphicsConfiguration gcfg =
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getBestConfiguration(template);
                    CustomCanvas3D newCanvas3D = new CustomCanvas3D(gcfg);
                    pointOfView.getView().addCanvas3D(newCanvas3D);
                    myFullscreenFrame.add(newCanvas3D);
                    myFullscreenFrame.setVisible(true);
                    // The frame is maximized to both screen dimensions rather than switched to
                    // exclusive full-screen mode.
                    myFullscreenFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
                }
            });
        }
        
        
}
