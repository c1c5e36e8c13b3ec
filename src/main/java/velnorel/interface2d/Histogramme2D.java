/*
 * Draws two vertical colour gradients side by side, each with a name, an attribute label and max,
 * middle and min values, inside a white frame, plus a small red square that toggles their display
 * when clicked. setParametreHistogramme must run before the gradients appear: it fills the two
 * colour lists that draw paints row by row, while setValPyram1 and setValPyram2 supply the value
 * labels. setColor sets the text and line colour, and setPosition keeps the integer offsets posX
 * and posY in step with position.
 */
package velnorel.interface2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Point2d;

import velnorel.utils.GestionCouleur;

public class Histogramme2D implements Drawable
{
    
    private Color Color1=null;
    private Color Color2=null;
    private Color Color3=null;
    private Color Color4=null;
    private ArrayList<Color> listColorHSB1;
    private ArrayList<Color> listColorHSB2;
    private String obj1=null;
    private String obj2=null;
    private GestionCouleur couleur=new GestionCouleur();
    private int posX=30;
    private int posY=20;
    private boolean Enable_Hist=true;
    private String xMinPyr1="";
    private String xMaxPyr1="";
    private String xMinPyr2="";
    private String xMaxPyr2="";
    private String xMedium1="";
    private String xMedium2="";
    private String classVar="";
    private String classVar1="";
    private String SynthAtt="";
    /**
     * Flipped by clicks on the red square; when false only that square is drawn.
     */
    boolean contain=true;
    private Color colorHSBtemp;
    private Color col;
    
    /**
     * Fixed size; setSize ignores requests.
     */
    private Dimension size=new Dimension(230, 180);
    private Point2d position=new Point2d(posX, posY);
    
    private DrawableParent parent;
    
    public Histogramme2D() {
        couleur=new GestionCouleur();
        Enable_Hist=true;
    }
    
    @Override
    public void draw(Graphics2D graphic) {
        if (contain && Enable_Hist) {
            graphic.setStroke(new BasicStroke(1f));
            //cadre blanc pour les histogrammes
            graphic.setColor(Color.WHITE);
            //positions des histogrammes
            graphic.drawRect(20+posX, 20+posY, 100, 100);
            
            // obj1 is read once both colours are set, so it must be non-null by then.
            if ((Color1!=null) && (Color2!=null)) {
                int j=0;
                colorHSBtemp=Color1;
                for(Color colorHSB:listColorHSB1) {
                    // A row whose Color is the same object as the previous row's is skipped; the
                    // test is by reference, not equals.
                    if (colorHSB!=colorHSBtemp) {
                        graphic.setColor(colorHSB);
                        // Row j is drawn at offset j but 2 pixels tall, so consecutive rows
                        // overlap by one pixel; about 80 rows fill the band from 30 to 110.
                        graphic.fillRect(30+posX, 30+j+posY, 30, 2);
                    }
                    j++;
                    colorHSBtemp=colorHSB;
                }
                if (obj1.equals("")==false) {
                    graphic.setColor(col);
                    graphic.drawString(obj1, 25+posX, 25+posY);
                    graphic.drawString("Att: "+classVar, 20+posX, 10+posY);
                    // The max, middle and min labels sit 2 pixels below the guide lines at 30, 70
                    // and 110 drawn further down.
                    graphic.drawString(xMaxPyr1, -15+posX, 32+posY);
                    graphic.drawString(xMedium1, -15+posX, 72+posY);
                    graphic.drawString(xMinPyr1, -15+posX, 112+posY);
                }
            }
            
            if ((Color3!=null) && (Color4!=null)) {
                int j=0;
                colorHSBtemp=Color3;
                for(Color colorHSB:listColorHSB2) {
                    if (colorHSB!=colorHSBtemp) {
                        graphic.setColor(colorHSB);
                        graphic.fillRect(80+posX, 30+j+posY, 30, 2);
                    }
                    j++;
                    colorHSBtemp=colorHSB;
                }
                if (obj2.equals("")==false) {
                    graphic.setColor(col);
                    graphic.drawString(obj2, 75+posX, 125+posY);
                    graphic.drawString("Att: "+classVar1, 70+posX, 140+posY);
                    graphic.drawString(xMaxPyr2, 132+posX, 32+posY);
                    graphic.drawString(xMedium2, 132+posX, 72+posY);
                    graphic.drawString(xMinPyr2, 132+posX, 112+posY);
                }
            }
            
            graphic.setColor(col);
            // Three guide lines mark the max, middle and min heights in the colour set by
            // setColor.
            graphic.fillRect(19+posX, 30+posY, 110, 2);
            graphic.fillRect(19+posX, 70+posY, 110, 2);
            graphic.fillRect(19+posX, 110+posY, 110, 2);
            graphic.setColor(Color.white);
            // The outer frame starts 25 left of and 15 above posX/posY and is 10 pixels smaller
            // than size: 220 by 170.
            graphic.drawRect(posX-25, posY-15, size.width-10, size.height-10);
        }
        graphic.setColor(Color.RED);
        // This 10x10 square at position is the display toggle handled in onMouseEvent, drawn even
        // when the histograms are hidden.
        graphic.fillRect((int)position.x, (int)position.y, 10, 10);
        // The composite is left as Src for whatever draws next on this Graphics2D.
        graphic.setComposite(AlphaComposite.Src);
    }

    @Override
    public void setSize(Dimension val) {
        //A ne pas adapter
    }

    @Override
    public Dimension getSize() {
        return (Dimension)size.clone();
    }

    @Override
    public Point2d getPosition() {
        return (Point2d)position.clone();
    }

    @Override
    public void setPosition(Point2d val) {
        position.x=val.x;
        position.y=val.y;
        // posX/posY hold truncated copies used as drawing offsets; 12.7 becomes 12.
        posX=(int)val.x;
        posY=(int)val.y;
    }

    @Override
    public boolean contains(Point2d point) {
        // Bounds are inclusive on all four sides.
        if (point.x>=position.x
                && point.x<=(position.x+size.width)
                && point.y>=position.y
                && point.y<=(position.y+size.height)) {
            return true;
        }
        return false;
    }

    @Override
    public void onMouseEvent(MouseEvent evt) {
        // Only a click inside the 10x10 square at position flips the display; event coordinates
        // are compared directly with position.
        if (evt.getID()==MouseEvent.MOUSE_CLICKED && evt.getX()>=position.x && evt.getX()<=position.x+10 && evt.getY()>=position.y && evt.getY()<=position.y+10) {
            contain=!contain;
        }
    }

    public void setAttSynthVoc(String _SynthAtt) {
        SynthAtt=_SynthAtt;
    }

    public void setColor(Color backGroundColor) {
        // Each channel is inverted: a white background gives black text.
        col=new Color(255-backGroundColor.getRed(), 255-backGroundColor.getGreen(), 255-backGroundColor.getBlue());
    }

    public void setParametreHistogramme(Color _Color1, Color _Color2, Color _Color3, Color _Color4, String _obj1, String _obj2) {
        Color1=_Color1;
        Color2=_Color2;
        Color3=_Color3;
        Color4=_Color4;
        obj1=_obj1;
        obj2=_obj2;
        //tailles histogrammes
        double i=1;
        listColorHSB1=new ArrayList<Color>();
        listColorHSB2=new ArrayList<Color>();
        // i steps down from 1 by 0.0125 while positive, about 80 steps, and both lists get one
        // colour per step, so they have equal length.
        do {
            Color colorHSB1=couleur.DegradeCouleur(i, Color1, Color2);
            listColorHSB1.add(colorHSB1);
            Color colorHSB2=couleur.DegradeCouleur(i, Color3, Color4);
            listColorHSB2.add(colorHSB2);
            i-=0.0125;
        } while (i>0);
    }

    public void Enabled_Hist_Coul(boolean _Enable_Hist) {
        Enable_Hist=_Enable_Hist;
    }

    public void setValPyram1(float _xMinPyr1, float _xMaxPyr1, String _classVar) {
        try {
            xMinPyr1=String.valueOf(_xMinPyr1);
            xMaxPyr1=String.valueOf(_xMaxPyr1);
            // The middle label is the mean of the bounds: 2 and 6 give "4.0" as String.valueOf
            // formats floats.
            float _xMedium1=(_xMinPyr1+_xMaxPyr1)/2;
            xMedium1=String.valueOf(_xMedium1);
            classVar=_classVar;
        } catch (Exception e) {
            xMinPyr1="";
            xMaxPyr1="";
            xMedium1="";
            classVar="";
        }
    }

    public void setValPyram2(float _xMinPyr2, float _xMaxPyr2, String _classVar1) {
        try {
            xMinPyr2=String.valueOf(_xMinPyr2);
            xMaxPyr2=String.valueOf(_xMaxPyr2);
            float _xMedium2=(_xMinPyr2+_xMaxPyr2)/2;
            xMedium2=String.valueOf(_xMedium2);
            classVar1=_classVar1;
        } catch (Exception e) {
            xMinPyr2="";
            xMaxPyr2="";
            xMedium2="";
            classVar1="";
        }
    }

    @Override
    public void setParentDrawable(DrawableParent parent) {
        this.parent=parent;
    }

    @Override
    public DrawableParent getParentDrawable() {
        return parent;
    }

}
