package app.drawing;

/**
 * Formats d'image acceptés pour l'image de fond.
 */
public class ImageFormat {

    public static final byte PNG = 0;
    public static final byte JPEG = 1;
    public static final byte GIF = 2;
    public static final byte BMP = 3;

    /**
     * Format d'après l'extension du nom de fichier (sans tenir compte de la casse) ; PNG si elle est inconnue.
     */
    public static byte fromFileName(String name) {
        // Case is ignored, so "PHOTO.JPG" gives JPEG. A name with no extension or an unknown one
        // gives PNG.
        String s = name.toLowerCase();
        if (s.endsWith(".jpg") || s.endsWith(".jpeg"))
            return JPEG;
        if (s.endsWith(".gif"))
            return GIF;
        if (s.endsWith(".bmp"))
            return BMP;
        return PNG;
    }
}
