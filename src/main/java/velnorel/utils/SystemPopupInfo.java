/*
 * Builds a popup that shows an object's attributes and an optional photo over a 3D scene. The
 * constructor lays out a title, a scrollable list, a font-size slider and a resize button,
 * followed by the photo name, a photo button and a close button. AfficherInfo fills these widgets
 * from parallel name and value lists, colours them from a background colour, and loads the photo
 * whose file name is stored under the attribute named nomClassPhoto. Closing the popup hides it
 * and makes the scene's canvas focusable again.
 */
package velnorel.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.ToolTipManager;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import velnorel.scene.Scene3D;

public class SystemPopupInfo extends JPopupMenu {
    private final Scene3D scene ;
    private Component parentComponent;
    private JLabel title;
    private JLabel nomImage;
    private JList ListData;

    private BufferedImage im;
    public JButton monBoutonImage;
    private ImageIcon imageIcon;
    private String nomPhoto = "";
    private JSlider slideTexteList;
    private JScrollPane scroll;
    public JButton boutonResize;
    public JButton boutonQuitter;
    /**
     * Points to this popup so that the anonymous listeners can hide it without a qualified this.
     */
    public final SystemPopupInfo popUpInfo;
    public JPanel panImage;
    private Graphics g;

    /**
     *
     * @param parentComponent Component
     * @param name String
     * @param sc Scene3D
     */
    public SystemPopupInfo(Component parentComponent, String name, Scene3D sc) {
        super(name);
        scene = sc;
        this.parentComponent = parentComponent;
        popUpInfo = this;
        this.setBorderPainted(false);
        this.setBorder(new SoftBevelBorder(javax.swing.border.
                                           BevelBorder.
                                           LOWERED, Color.WHITE,
                                           Color.WHITE));
        this.setDoubleBuffered(true);
        this.setRequestFocusEnabled(true);
        // Makes tooltips use heavyweight windows so they can still appear over the heavyweight 3D
        // canvas.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        slideTexteList = new JSlider();
        ListData = new JList();
        boutonResize = new JButton("Redimensionner");
        boutonQuitter = new JButton("Fermer");
        nomImage = new JLabel();
        nomImage.setFont(new Font("Arial", Font.BOLD, 15));

        title = new JLabel("Info Menu");
        title.setFont(new Font("Arial", Font.BOLD, 15));
        // The slider ranges from 10 to 22 and starts at 13, and its value sets the list's font
        // size in points.
        slideTexteList.setMaximum(22);
        slideTexteList.setMinimum(10);
        slideTexteList.setValue(13);
        ListData.setFont(new Font("Arial", Font.BOLD, 11));
        ListData.setFixedCellHeight(25);
        scroll = new JScrollPane(ListData);
        scroll.createHorizontalScrollBar();

        this.setFocusTraversalKeysEnabled(false);
        this.setFocusable(false);

        this.add(title);
        this.add(new JSeparator());
        this.add(scroll);
        this.add(new JSeparator());
        this.add(new JLabel("   "));
        this.add(slideTexteList);
        this.add(boutonResize);
        this.add(new JLabel("   "));
        this.add(new JSeparator());
        this.add(nomImage);
        this.add(new JSeparator());
        this.add(new JLabel("   "));
        // The button starts with an empty icon; AfficherInfo later swaps the image inside this
        // same icon object.
        this.add(monBoutonImage = new JButton(imageIcon = new ImageIcon()));
        monBoutonImage.setFocusable(false);
        this.add(new JLabel("   "));

        this.add(boutonQuitter);

        slideTexteList.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                int taille = slideTexteList.getValue();
                ListData.setFont(new Font("Arial", Font.BOLD, taille));
            }
        });
        // Besides hiding the popup, closing it returns focusability to the 3D canvas so that
        // canvas can take keyboard input again.
        boutonQuitter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                popUpInfo.setVisible(false);
                scene.getCustomCanvas3D().setFocusable(true);
            }
        });
    }

    /**
     *
     * @param objName String
     * @param VectName ArrayList
     * @param VectValue ArrayList
     * @param Taille int
     * @param col Color
     * @param BasDossier String
     * @param nomClassPhoto String
     */
    public void AfficherInfo(String objName, final ArrayList VectName,
                             final ArrayList VectValue, final int Taille,
                             Color col, String BasDossier, String nomClassPhoto) {
        // Any exception in the body, for example an IndexOutOfBoundsException when a list holds
        // fewer than Taille entries, is caught and logged, which can leave the popup partly
        // updated.
        try {
            String[] data;
            int j;
            ArrayList VectNameTemp = new ArrayList();
            ArrayList VectNameValue = new ArrayList();
            this.setDefaultLightWeightPopupEnabled(false);
            this.setBorderPainted(true);
            this.setDoubleBuffered(true);
            this.setRequestFocusEnabled(true);
            // Title and list text use the inverse of col so they contrast with it, e.g. col
            // (200,50,0) gives text (55,205,255).
            title.setForeground(new Color(255-col.getRed(),255-col.getGreen(),255-col.getBlue()));

            // Row 0 is always the object's name, so data holds Taille + 1 rows.
            VectNameTemp.add("Nom : ");
            VectNameValue.add(objName);
            for (j = 0; j < Taille; j++) {
                VectNameTemp.add(VectName.get(j));
                VectNameValue.add(VectValue.get(j));
            }

            data = new String[Taille + 1];
            nomPhoto = "";

            for (j = 0; j < Taille + 1; j++) {

                data[j] = ("    " + VectNameTemp.get(j).toString() + " : " + VectNameValue.get(j)).toString();
                // If several names match nomClassPhoto, the last one wins; if none match, nomPhoto
                // stays empty and the file read is BasDossier on its own.
                if (VectNameTemp.get(j).equals(nomClassPhoto))
                    nomPhoto = VectNameValue.get(j).toString();
            }

            try {
                im = ImageIO.read(new File(BasDossier + nomPhoto));
                // Every photo is stretched to 100x150, whatever its aspect ratio.
                im = (BufferedImage) scale(im, 100, 150);
            } catch (IOException e) {
                // When reading fails with an IOException, a blank transparent 100x150 image takes
                // the place of the photo.
                im = new BufferedImage(100, 150, BufferedImage.TYPE_INT_ARGB);
            }
            ListData.setListData(data);
            ListData.setBackground(col);
            ListData.setForeground(new Color(255-col.getRed(),255-col.getGreen(),255-col.getBlue()));
            this.setBackground(col);
            slideTexteList.setBackground(col);

            if (im != null) {
                // Changes the image inside the icon already on the button, so no new button or
                // icon has to be installed.
                imageIcon.setImage(im);
                nomImage.setText(nomPhoto);
            }
            monBoutonImage.setBackground(col);
            monBoutonImage.setForeground(col);

        } catch (Exception e) {
            Logger.getLogger(SystemPopupInfo.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     *
     * @return Component
     */
    public Component getParentComponent() {
        return parentComponent;
    }

    /**
     *
     * @param source Image
     * @param width int
     * @param height int
     * @return Image
     */
    public static Image scale(Image source, int width, int height) {
        // Draws source stretched to exactly width x height on a new ARGB image using bilinear
        // filtering; for example, a 200x200 source becomes 100x150.
        BufferedImage buf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buf.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                           RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return buf;
    }

}
