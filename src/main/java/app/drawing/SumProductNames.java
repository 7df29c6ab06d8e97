/*
 * Defines codes 0 and 1 for sum and product and tables of their localized names and help texts,
 * each translated once through MainApp.getMessage when the class initializes.
 */
package app.drawing;

import taldalix.MainApp;

public class SumProductNames {

    public static final byte SOMME = 0;
    public static final byte PRODUIT = 1;
    public static final int OP_COUNT = 2;

    /**
     * 64 and 65 equal the codes SOMME and PRODUIT plus 64.
     */
    public static final byte BASE_CODE_B = 64;
    public static final byte BASE_CODE_C = 65;
    public static final int BASE_CODE = 64;
    public static final int TYPE_COUNT = 2;

    /**
     * Index with SOMME or PRODUIT; the names and keys arrays hold the same translated strings, as
     * do the two label arrays.
     */
    public static final String[] SUM_PRODUCT_NAMES = {
            SumProductNames.translate("somme"),
            SumProductNames.translate("produit")
    };

    public static final String[] SUM_PRODUCT_KEYS = {
            SumProductNames.translate("somme"),
            SumProductNames.translate("produit")
    };

    public static final String[] SUM_PRODUCT_LABELS = {
            SumProductNames.translate("infosomme"),
            SumProductNames.translate("infoproduit")
    };

    public static final String[] SUM_PRODUCT_LABEL_KEYS = {
            SumProductNames.translate("infosomme"),
            SumProductNames.translate("infoproduit")
    };

    public static final String translate(String key) {
        return MainApp.getMessage(key);
    }
}
