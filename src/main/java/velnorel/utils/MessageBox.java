/*
 * Shows a blocking JOptionPane message dialog from its constructor, choosing the icon from type.
 * The values are 0 for info, 1 for warning, 2 for error and 3 for plain; any other value shows
 * nothing.
 */
package velnorel.utils;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class MessageBox {

    /**
     * These values match the case labels in the constructor's switch.
     */
    public static int ERROR = 2;
    public static int WARNING = 1;
    public static int INFO = 0;
    private int result;


 public MessageBox(String title, String message, int type) {

    switch (type){
        case 0:
        JOptionPane.showMessageDialog(new JLabel(message),
        message,title,JOptionPane.INFORMATION_MESSAGE);
        break;

        case 1:
        JOptionPane.showMessageDialog(null,message,
        title,JOptionPane.WARNING_MESSAGE);
        break;

        case 2:
        JOptionPane.showMessageDialog(new JTextArea(message),
        message,title,JOptionPane.ERROR_MESSAGE);
        break;

        case 3:
        JOptionPane.showMessageDialog(null,message,title,JOptionPane.PLAIN_MESSAGE);
        break;

         default:
        break;

    }

    }
}
