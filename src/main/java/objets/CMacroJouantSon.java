package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import taldalix.Figure;

/**
 * Macro jouant le fichier son soundFile (Java Sound). Sans périphérique audio ou si le fichier
 * ne peut être lu, la macro se termine en silence.
 */
public class CMacroJouantSon extends CMacro {

	// Chemin du fichier son (wav, au, aiff)
	public String soundFile = "";

	public CMacroJouantSon() {
		super();
	}

	public CMacroJouantSon(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign,
			String soundFile) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign);
		this.soundFile = soundFile;
	}

	/**
	 * Lance la lecture du son ; renvoie false si aucune ligne audio n'a pu être ouverte
	 */
	public boolean play() {
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new File(soundFile));
			Clip clip = AudioSystem.getClip();
			clip.open(in);
			clip.start();
			return true;
		}
		catch (IOException | UnsupportedAudioFileException | LineUnavailableException | IllegalArgumentException
				| SecurityException e) {
			return false;
		}
	}

	/**
	 * The sound is started before the inherited step; the result of play is ignored, so a missing
	 * file or device never stops the macro.
	 */
	public void runAnimation(Figure f) {
		play();
		super.runAnimation(f);
	}

	/**
	 * impProto and linkedPoint are replaced by the elements at the same indexes in l2.
	 */
	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CMacroJouantSon(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, dx, dy, masked, (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class),
				fontSize, fillBg, bgColor, title, comment, hAlign, vAlign, soundFile);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		soundFile = in.readString();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		soundFile = in.readUTF();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeUTF(soundFile);
	}
}
