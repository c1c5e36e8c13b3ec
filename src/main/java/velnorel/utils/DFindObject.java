/*
 * Dialog that asks for an object name, using a text field with OK and Cancel buttons, and shows
 * itself at the end of the constructor. It is not modal, so the constructor returns as soon as the
 * dialog is visible. getObject returns null until OK is pressed, and stays null after Cancel.
 */
package velnorel.utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class DFindObject extends JDialog implements ActionListener
{
    private JButton btnOK, btnCancel;
    private JPanel pan;
	private String[] tabObjName;
	private String objName;

        private Vector ObjPos;
	private JTextField objID;
	
	
    public DFindObject() {
        super();
        setTitle("Find an Object ...");

        getContentPane();
        SpringLayout layout = new SpringLayout();

        pan = new JPanel();
        pan.add(new JLabel("Object name : "));
        pan.add(objID =new JTextField("",15));

        JPanel jp = new JPanel();
        btnOK = new JButton("OK");
        btnCancel = new JButton("Cancel");
        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);
        jp.add(btnOK);
        jp.add(btnCancel);
        
        getContentPane().add(pan, BorderLayout.NORTH);
        getContentPane().add(jp, BorderLayout.SOUTH);

        pack();
        setVisible(true);
        requestFocus();
    }

    @Override
    public void actionPerformed(ActionEvent ae){
        // Only storing the text depends on OK; dispose runs for either button.
        if (ae.getSource() == btnOK) 
			objName = objID.getText();
		dispose();
    }

    public String getObject(){
        return objName;
    }
	
}
