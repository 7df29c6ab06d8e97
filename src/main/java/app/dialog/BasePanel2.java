package app.dialog;

import javax.swing.JPanel;

import taldalix.MainApp;

/**
 * Base tool panel.
 */
public abstract class BasePanel2 extends JPanel {

    protected MainApp owner;

    public BasePanel2(MainApp owner) {
        this.owner = owner;
    }
    
    /**
     * Each subclass supplies its own action, together with the name returned by getToolName.
     */
    public abstract void execute();
    
    /**
     * @return true if the panel can be used; always true by default
     */
    public boolean isAvailable() {
        return true;
    }
    
    public abstract String getToolName();
}
