package app.dialog;

import javax.swing.JPanel;

import taldalix.MainApp;

/**
 * Base of the Preferences dialog's tabs.
 */
public abstract class PreferencesPanel extends JPanel {

    protected MainApp owner, app, mainApp;

    public PreferencesPanel(MainApp owner) {
        // The three fields always hold the same MainApp, so subclasses may use any of these names.
        this.owner = app = mainApp = owner;
    }
    
    /**
     * Each subclass supplies its own action, together with the name returned by getTitle.
     */
    public abstract void apply();
    
    /**
     * @return true if the panel can be used; always true by default
     */
    public boolean checkInput() {
        return true;
    }
    
    public abstract String getTitle();
}
