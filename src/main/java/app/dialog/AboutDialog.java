/*
 * Builds an about box with the splash image at the top, the licence page from the application
 * resources in a scrolling pane below it, and a close button at the bottom that disposes the
 * dialog. The constructor calls build once to lay out every component, and pack then sizes the
 * window to fit its contents.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import taldalix.MainApp;
import taldalix.ScaledIcon;

public class AboutDialog extends BaseDialog
{
	private JButton closeButton;
	private JEditorPane licencePane;
	public AboutDialog(MainApp app) { super (getString("aboutDlg1"), true, app); build();
	}
	private void build()
	{
		getContentPane().setLayout(new BorderLayout());	
		closeButton = new ActionButton(app, getString("btnFermer"));
	  	closeButton.addActionListener(new ActionListener()
	  		{public void actionPerformed(ActionEvent e) {dispose();}});
	  	URL url = MainApp.class.getResource("images/SplashScreen.png");
	  	// On large screens both the image scale and the licence pane height are doubled, so the
	  	// pane height goes from 250 to 500 pixels.
	  	double ratio = MainApp.isLargeScreen() ? 2 : 1;
		ScaledIcon scIcon = new ScaledIcon(ratio,url);
		JLabel image = new JLabel();
		image.setIcon(scIcon);
		url = MainApp.class.getResource("images/Licence.htm");
		// JEditorPane loads the HTML page from the resource URL and renders it.
		try {licencePane = new JEditorPane(url);} 
		catch (IOException e) {e.printStackTrace();}
		JScrollPane scrollPane = new JScrollPane(licencePane,  ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
	            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension (image.getWidth(),(int) (250*ratio)));
		getContentPane().add(image, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		JPanel p = new JPanel();
		p.add(closeButton);
		getContentPane().add(p, BorderLayout.SOUTH);
	  	pack();
	}
}
