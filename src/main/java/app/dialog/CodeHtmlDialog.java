/*
 * Displays the active figure's width and height and a text area holding them as a short size
 * string, with one button that copies that text to the system clipboard and one that closes the
 * dialog. The constructor builds every component in buildUi and only then makes Close the default
 * button, since that button does not exist earlier.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.Figure;
import taldalix.MainApp;

/// <summary>
/// Boîte de dialogue indiquant le code HTML nécessaire pour fixer la taille de la figure dans une page.
/// </summary>
public class CodeHtmlDialog extends BaseDialog
{
    private TextLabel widthLabel;
    private TextLabel heightLabel;
    private TextArea codeArea;
    private ActionButton copyButton;
    private ActionButton closeButton;
    private JScrollPane scrollPane;

    public CodeHtmlDialog(MainApp app)
    {
        super(getMessage("menuCodeHTML"), true, app);
        this.buildUi();
        this.getRootPane().setDefaultButton(this.closeButton);
    }

    private void buildUi()
    {
        final Figure figure = this.app.getActiveFrame();
        // Both labels and buildSizeCode read the dimensions of the figure that is active while the
        // dialog is being built.
        this.widthLabel = new TextLabel(this.app, getMessage("codeHTMLDlg1") + figure.dimensions.width);
        this.heightLabel = new TextLabel(this.app, getMessage("codeHTMLDlg2") + figure.dimensions.height);
        this.copyButton = new ActionButton(this.app, getMessage("btnCopier"));
        this.codeArea = new TextArea(this.app);
        this.codeArea.setText(this.buildSizeCode());
        // Moves the caret to the start so the text area shows the beginning of the code.
        this.codeArea.setCaretPosition(0);
        // 20 and 30 are ScrollPaneConstants values: vertical and horizontal scroll bars appear
        // only as needed.
        this.scrollPane = new JScrollPane(this.codeArea, 20, 30);
        this.closeButton = new ActionButton(this.app, getMessage("btnFermer"));
        this.closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onClose();
            }
        });
        this.copyButton = new ActionButton(this.app, getMessage("btnCopier"));
        this.copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCopy();
            }
        });
        JPanel contentPane = (JPanel)this.getContentPane();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.bottom = 5;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        setConstraints(gbc, 0, 0, 1, 1, 80, 20, 0, 17);
        contentPane.add(this.widthLabel, gbc);
        setConstraints(gbc, 0, 1, 1, 1, 80, 20, 0, 17);
        contentPane.add(this.heightLabel, gbc);
        setConstraints(gbc, 0, 2, 2, 1, 0, 20, 1, 17);
        contentPane.add(this.scrollPane, gbc);
        setConstraints(gbc, 0, 3, 2, 1, 0, 20, 0, 10);
        contentPane.add(this.copyButton, gbc);
        setConstraints(gbc, 2, 0, 1, 1, 20, 20, 0, 10);
        contentPane.add(this.closeButton, gbc);
        this.pack();
    }

    private void onClose() {
        this.dispose();
    }

    private void onCopy()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        // Copies whatever the text area holds at the moment of the click, not a fresh result of
        // buildSizeCode.
        StringSelection selection = new StringSelection(this.codeArea.getText());
        // A null owner means no callback when another program later replaces the clipboard
        // contents.
        clipboard.setContents(selection, null);
    }

    private String buildSizeCode()
    {
        Figure figure = this.app.getActiveFrame();
        // For a 400 by 300 figure this yields {width:400,height:300}.
        return "{width:" + String.valueOf(figure.dimensions.width) + ",height:" + String.valueOf(figure.dimensions.height) + "}";
    }
}
