/*
 * Builds a titled panel for entering an integer between 2 and 10000 together with a repeat option,
 * and validates that entry on request. checkValue parses the field into the public value and
 * accepts it only within that range; isChecked reports the checkbox state.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import taldalix.MainApp;

public class ObjectSelector extends JPanel 
{
    private MainApp window;
    public NumberField valueField;
    public CheckBox repeatCheck;
    public int value;

    public ObjectSelector(MainApp window, boolean repeat, int initial)
    {
        this.window = window;
        this.valueField = new NumberField(this.window);
        // Integer-only parsing without grouping keeps the field's text in a form Integer.parseInt
        // accepts; a grouped text such as 1,000 would make checkValue fail.
        NumberFormat format = NumberFormat.getInstance();
        format.setParseIntegerOnly(true);
        format.setGroupingUsed(false);
        this.valueField = new NumberField(this.window, format);
        this.valueField.setColumns(4);
        this.valueField.setText(Integer.toString(initial));
        JLabel firstLabel = new JLabel(MainApp.getMessage("paneTransition2"));
        JLabel secondLabel = new JLabel(MainApp.getMessage("paneTransition3"));
        JLabel thirdLabel = new JLabel(MainApp.getMessage("paneTransition4"));
        this.repeatCheck = new CheckBox(this.window, MainApp.getMessage("paneTransition5"));
        this.repeatCheck.setSelected(repeat);
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.bottom = 2;
        gbc.insets.top = 2;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        BaseDialog.setConstraints(gbc, 0, 0, 1, 1, 50, 10, 0, 17);
        this.add(firstLabel, gbc);
        BaseDialog.setConstraints(gbc, 0, 1, 1, 1, 0, 10, 0, 17);
        this.add(secondLabel, gbc);
        BaseDialog.setConstraints(gbc, 0, 2, 1, 1, 0, 10, 0, 17);
        this.add(thirdLabel, gbc);
        // The number field sits in column 1 of the second row, beside the second label.
        BaseDialog.setConstraints(gbc, 1, 1, 1, 1, 50, 0, 0, 17);
        this.add(this.valueField, gbc);
        BaseDialog.setConstraints(gbc, 0, 3, 2, 1, 0, 10, 0, 17);
        this.add(this.repeatCheck, gbc);
        this.setBorder(BorderFactory.createTitledBorder(MainApp.getMessage("paneTransition1")));
    }

    public boolean checkValue()
    {
        try 
        {
            // value is assigned before the range test, so after a false return it may hold an
            // out-of-range number such as 1 or 20000.
            this.value = Integer.parseInt(this.valueField.getText());
        }
        catch (NumberFormatException ex) 
        {
            this.window.showMessage(MainApp.getMessage("ch71"));
            this.valueField.requestFocus();
            return false;
        }
        // Bounds are inclusive: 2 and 10000 pass, while 1 and 10001 show the same message as
        // unparsable text and refocus the field.
        if (this.value < 2 || this.value > 10000)
        {
            this.window.showMessage(MainApp.getMessage("ch71"));
            this.valueField.requestFocus();
            return false;
        }
        return true;
    }

    public boolean isChecked()
    {
        return this.repeatCheck.isSelected();
    }
}
