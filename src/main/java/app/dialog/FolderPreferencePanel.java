/*
 * Preferences tab for the default folder used to open files, made of a label, a text field and a
 * browse button. The constructor builds the widgets and fills the field from app.defaultFolder.
 * Browsing can replace the field's text with a chosen folder. checkInput accepts or refuses that
 * text, and apply copies it back to app.defaultFolder and clears app.currentFile.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import taldalix.MainApp;

public class FolderPreferencePanel extends PreferencesPanel
{

	private TextLabel folderLabel;
	private ActionButton browseButton;
	private TextField folderField;

	public FolderPreferencePanel(MainApp parent)
	{
		super(parent);
		build();
		// This must follow build, which is where folderField is created.
		this.folderField.setText(app.defaultFolder);
	}

	public void build()
	{
		folderLabel=new TextLabel(app,BaseDialog.message("repertoireFichiers"));
		folderField=new TextField(app,60);
		browseButton=new ActionButton(app,BaseDialog.message("parcourir"));
		browseButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				browseFolder();
			}
		});
		setLayout(new GridBagLayout());
		final GridBagConstraints con=new GridBagConstraints();
		con.insets.bottom=5;
		con.insets.top=5;
		con.insets.left=5;
		con.insets.right=5;
		BaseDialog.place(con,0,0,1,1,100,10,GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		add(folderLabel,con);
		BaseDialog.place(con,0,1,1,1,100,10,GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		add(folderField,con);
		BaseDialog.place(con,0,2,1,1,0,10,GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		add(browseButton,con);
	}

	/**
	 * Opens a chooser to pick the folder.
	 */
	private void browseFolder()
	{
		JFileChooser fileDialog;
		// The chooser opens in the stored default folder, not in whatever path is currently typed
		// in the field.
		fileDialog=new JFileChooser(app.defaultFolder);
		fileDialog.setApproveButtonText(BaseDialog.message("btnChoisir"));
		fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileDialog.setAccessory(new ImagePreview(fileDialog));
		final int result=fileDialog.showOpenDialog(app);
		final File dir=fileDialog.getSelectedFile();
		// A cancelled chooser, or a selection that is null or not a folder, leaves the field
		// unchanged.
		if ((result==JFileChooser.APPROVE_OPTION)&&(dir!=null)&&(dir.isDirectory()))
		{
			folderField.setText(dir.getAbsolutePath());
		}
	}

	/**
	 * Accepts an empty field or the path of an existing folder.
	 */
	@Override
	public boolean checkInput()
	{
		final String name=folderField.getText();
		// An empty field is accepted, and apply then stores the empty string as the default
		// folder.
		if (name.length()==0)
		{
			return true;
		}

		// Otherwise the text must name an existing directory; a path to a regular file or to
		// nothing returns false.
		return (new File(name)).isDirectory();
	}

	@Override
	public void apply()
	{
		this.app.defaultFolder=folderField.getText();
		// apply always clears currentFile along with storing the folder, whether or not the text
		// changed.
		this.app.currentFile="";
	}

	@Override
	public String getTitle()
	{
		return BaseDialog.message("ongletRepertoireOuvertureFichiers");
	}

}
