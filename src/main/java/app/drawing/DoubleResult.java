package app.drawing;

/**
 * Nombre complexe résultat d'un calcul : partie réelle real, partie imaginaire imag.
 */
public class DoubleResult {

    public double real;
    public double imag;

    public DoubleResult() {
    }

    public DoubleResult(DoubleResult other) {
        real = other.real;
        imag = other.imag;
    }

    public void set(DoubleResult other) {
        real = other.real;
        imag = other.imag;
    }

    /**
     * Résultat inutilisable : une des deux parties n'est pas un nombre fini.
     */
    public boolean isInvalid() {
        // NaN or an infinity in either part makes the whole result invalid.
        return !GraphicsConfig.isFinite(real) || !GraphicsConfig.isFinite(imag);
    }

    public double modulus() {
        // hypot avoids the overflow that real * real + imag * imag could reach for large parts.
        return Math.hypot(real, imag);
    }
}
