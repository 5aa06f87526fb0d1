import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
A text field that accepts only hexadecimal digits.
*/
public class HexField extends JTextField{

    /** Returns value of text in base 16 */
    public int getValue(){
        // Throws NumberFormatException on empty text or on values beyond the int range, for
        // example more than eight digits; "FF" gives 255.
        return Integer.parseInt(getText(), 16);
    }

    /** Create document which will only allow hex digits */
    protected Document createDefaultModel(){
        // JTextField installs this document itself, so typing, pasting and setText are all
        // filtered.
        return new HexNumberDocument();
    }


    // HexNumberDocument
    protected static class HexNumberDocument extends PlainDocument{
        /** Override to insert only hex digits */
        public void insertString(int off,
                             String str,
                             AttributeSet a)
            throws BadLocationException{

            // Convert str into a char array
            char[] str_array = str.toCharArray();
            // Create array to hold only hex digits
            char[] hex_array = new char[str_array.length];
            // pos counts the kept characters, which are packed to the front of hex_array; for
            // example "1g2" inserts "12" with one beep.
            int pos = 0; // array position

            for (int i=0; i<hex_array.length; ++i){
                try{
                    // Will throw exception if not a hex digit
                    Integer.parseInt("" + str_array[i], 16);
                    hex_array[pos++] = str_array[i];
                }catch(NumberFormatException e){
                    // Not a hex digit: drop it and beep
                    Toolkit.getDefaultToolkit().beep();
                }
            }

            // Only the kept characters are inserted; if none remain, an empty string is inserted.
            super.insertString(off, new String(hex_array, 0, pos), a);
        }
    }

}
