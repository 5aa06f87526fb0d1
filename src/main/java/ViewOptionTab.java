import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 The panel on the Options window that holds the names of the open views of one kind.
*/
public class ViewOptionTab extends JPanel implements OptionTab{

    protected Vector views;
    protected Vector names = new Vector();

    /** Constructor: one row a view, its index and a field with its title. */
    public ViewOptionTab(Vector views){
        this.views = views;
        setLayout(new GridBagLayout());
        GridBagConstraints gridLabel = new GridBagConstraints();
        GridBagConstraints gridText = new GridBagConstraints();
        gridLabel.anchor = GridBagConstraints.NORTHWEST;
        gridLabel.gridwidth = GridBagConstraints.RELATIVE;
        gridText.anchor = GridBagConstraints.NORTHWEST;
        gridText.gridwidth = GridBagConstraints.REMAINDER;
        gridText.weightx = 1.0;
        gridText.fill = GridBagConstraints.HORIZONTAL;

        for(int i=0; i<views.size(); i++){
            // A list view frame gives its title as its string; a terrain view is a frame itself.
            Object view = views.elementAt(i);
            JTextField name = new JTextField(view instanceof JFrame ? ((JFrame)view).getTitle() : "" + view);
            // The last row takes the spare height, so the rows stay at the top.
            if(i == views.size()-1)
                gridLabel.weighty = gridText.weighty = 1.0;
            add(new JLabel("Name " + (i+1)), gridLabel);
            add(name, gridText);
            names.add(name);
        }
    }

    /**
     * Sets the edited titles; a list view's title is saved as its NAME.
     */
    public void apply(){
        for(int i=0; i<views.size() && i<names.size(); i++){
            Object view = views.elementAt(i);
            String name = ((JTextField)names.elementAt(i)).getText();
            if(view instanceof JFrame)
                ((JFrame)view).setTitle(name);
            else
                ((JInternalFrame)view).setTitle(name);
        }
    }
}
