package app.drawing;

/**
 * Entier rendu par une méthode : position d'une erreur dans un texte, ou type d'une entrée de liste.
 */
public class ErrorPosition {

    /**
     * Stays 0 with the no-argument constructor. It is mutable so that a method can hand back an
     * int through a parameter.
     */
    private int position;

    public ErrorPosition() {
    }

    public ErrorPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
