package ui.actions;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;

import javax.swing.KeyStroke;

import taldalix.MainApp;

public class HelpAction extends ToolAction	 {

	public HelpAction(MainApp frame) {
		super(frame, null, translate("menuHelpHelp"), 
			null, 
				null,
				KeyStroke.getKeyStroke("F1"),				
				false);		
	}
	
	@Override
	public int getCommandId() {
		return 32022;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Ouvrir le fichier chm d'aide s'il existe;
		boolean isHelpSupported = false;
		// If browsing is unsupported, the user is told the help cannot be shown.
		if (Desktop.isDesktopSupported())
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				isHelpSupported = true;
		if (!isHelpSupported) {
			showHelpError();
			return;
		}
		String path = frame.getApplicationDirectory();
		try {
			// Plain concatenation: with language "eng" this is appDir +
			// "eng/CHM/MathGraph32Help.chm". getApplicationDirectory must end with a separator.
			String fullName = path+frame.language+"/CHM/"+"MathGraph32Help.chm";
			File file = new File(fullName);
			// Without the local help file the user is told so.
			if (!file.exists()) {
				showHelpError();
				return;
			}
			Desktop.getDesktop().open(file);
		}
		catch(Exception ex) {
			// Le fichier d'aide n'a pas pu être ouvert, on ouvre la page en ligne
			String address = "http://help.example/ftp/Help/";		
			// Any failure to open the local file falls back here. Languages other than fra, eng
			// and esp keep the base address.
			if (frame.language.equals("fra"))
				address += "Helpfra/MathGraph32Help.htm";
			else if (frame.language.equals("eng"))
				address += "Helpeng/MathGraph32Help.htm";
			else if (frame.language.equals("esp"))
				address += "Helpesp/MathGraph32Help.htm";
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI(address));
				}
				catch ( Exception e1 ) {
					// Only a failure to browse the online page is reported to the user.
					showHelpError();
				}
			}
		}
	}

	private void showHelpError() {
		frame.showError(translate("ch157"));

	}
}
