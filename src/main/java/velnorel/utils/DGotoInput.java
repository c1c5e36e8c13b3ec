/*
 * Asks for a camera position and a gaze target through a modal dialog and returns them as six
 * integers. Indexes 0 to 2 hold the position and 3 to 5 the target. The local dialog class builds
 * fields pre-filled with defaults and blocks inside its constructor until a button or the window
 * closes it. Its handler then fills the array that showInputDialog returns.
 */
package velnorel.utils;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DGotoInput extends JOptionPane {

    public static int[] showInputDialog(String message) {

		
        class GetData extends JDialog implements ActionListener {
			
		     /**
		      * Defaults place the camera at (10, 15, 10) looking toward (0, 0, 5).
		      */
		     JTextField xField = new JTextField("10");
			 JTextField yField = new JTextField("15");
			 JTextField zField = new JTextField("10");
			
			 JTextField xTargetField = new JTextField("0");
			 JTextField yTargetField = new JTextField("0");
			 JTextField zTargetField = new JTextField("5");
			 
			 JButton btnOK = new JButton("   OK   ");
			 JButton btnCancel = new JButton("Cancel");

                int[] coord;

            public GetData() {
                super();
				// Because the dialog is modal, the setVisible(true) call at the end of the
				// constructor blocks until dispose. getData is therefore read only after the user
				// has answered.
				setModal(true);
				
				coord = new int[6];
				
				// Five rows, in order: position label, position fields, target label, target
				// fields, buttons.
				this.setLayout(new GridLayout(5,1));
				this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				this.setLocationRelativeTo(this);
                 	
		        JPanel pan1 = new JPanel();
				JPanel pan2 = new JPanel();
				GridLayout gridL = new GridLayout(1,3);
				pan1.setLayout(gridL);
				pan2.setLayout(gridL);
				

				add(new JLabel("Position de la camera"));

				xField.setFocusable(true);
				xField.setSelectedTextColor(new Color(0,0,1));
				pan1.add(xField);
				pan1.add(yField);
				pan1.add(zField);
		        add(pan1);
				

		        add(new JLabel("Direction du regard"));				
                pan2.add(xTargetField);
				pan2.add(yTargetField);
				pan2.add(zTargetField);
		        add(pan2);
				

				
		        JPanel jp = new JPanel();
				btnOK.addActionListener(this);
				btnCancel.addActionListener(this);
				jp.add(btnOK);
				jp.add(btnCancel);
				
				add(jp);
  
				pack();
				setVisible(true);
				requestFocus();

            }


            public void actionPerformed(ActionEvent ae) {
                // Zeroing first makes Cancel return all zeros. Closing the window skips this
                // handler, but the array is then still the zero-filled one made in the
                // constructor.
                for (int i = 0; i < 6; i++) {
                    coord[i] = 0;

				}
                if (ae.getSource() == btnOK) {
                    try {
						coord[0] = Integer.parseInt(xField.getText());
						coord[1] = Integer.parseInt(yField.getText());
						coord[2] = Integer.parseInt(zField.getText());
						
						coord[3] = Integer.parseInt(xTargetField.getText());
						coord[4] = Integer.parseInt(yTargetField.getText());
						coord[5] = Integer.parseInt(zTargetField.getText());
                    } catch (NumberFormatException e) {
                        // One bad field, such as "1.5" or an empty box, discards all six values,
                        // including those already parsed, and returns zeros.
                        coord = new int[6];
                    }
				}

                dispose();
            
			}

            public int[] getData() {
                return coord;
			
			}
		
		}

        return new GetData().getData();
	
	}

}
