package ui.actions;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * Action d'impression
 *
 */
// L'objet PageFormat est la description de la page à imprimer
// Il contient les dimensions de la page, ainsi que la matrice de transformation
// des coordonnées d'unité pixel system vers des coordonnées axe normalisées
// L'interface Pageable est constituée de Printables.
// Elle contient un printer JOB spécifiant les caractéristiques de l'impression.
// Il contient le ou les PageFormat définissant la taille de la sortie
// ainsi que les éléments de l'impression
// dans la méthode getPrintable
public class PrintAction extends ToolAction implements Pageable {

	/**
	 * The job and its page format are kept between calls, so a second print reuses them.
	 */
	PrinterJob printerJob = null; // Tâche d'impression, créée au premier appel

	PageFormat pageFormat;

	public PrintAction(MainApp frame) {
		super(frame, null, translate("menuFichierImprimer"), translate("tipFichierImprimer"), loadPrintIcon(), KeyStroke.getKeyStroke("control P"), true);
	}

	public static ImageIcon loadPrintIcon() {
		URL imgURL = MainApp.class.getResource("images/Print24.png");
		return new ImageIcon(imgURL);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Created on first use only, so the default page is read only once.
		if (printerJob == null) {
			printerJob = PrinterJob.getPrinterJob();
			pageFormat = printerJob.defaultPage();
		}
		// With no figure open the print action does nothing and no message is shown.
		if (frame.getActiveFrame() != null) {
			// The paper gets a new default size, and its printable area is set to the whole sheet,
			// with no margins.
			Paper pa = new Paper();
			pa.setImageableArea(0, 0, pa.getWidth(), pa.getHeight());
			pageFormat.setPaper(pa);
			printerJob.setPageable(this);
			// Printing runs only if the user confirms the print dialog.
			if (printerJob.printDialog()) {
				try {
					printerJob.print();
				} catch (PrinterException e2) {
					frame.showMessage(MainApp.getMessage("ch120"));
				}
			}
		} // Si il y a une figure ouverte
	}

	@Override
	public int getCommandId() {
		return 57607;
	}

	@Override
	public int getNumberOfPages() {
		return 1;
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		return pageFormat;
	}

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return frame.getActiveFrame().printable;
	}

}
