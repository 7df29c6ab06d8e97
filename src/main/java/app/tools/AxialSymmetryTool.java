/*
 * Defines an axial symmetry from a clicked line, ray or segment, which TransformationToolBase then
 * uses to build images.
 */
package app.tools;

import taldalix.MainApp;
import objets.CDroiteAncetre;
import objets.CElementGraphique;
import objets.CSymetrieAxiale;
import objets.CTransformation;

/**
*<p>Outil d'images par une symétrie axiale : l'axe est une droite, une demi-droite ou un segment.</p>
*/
public class AxialSymmetryTool extends TransformationToolBase {

      public AxialSymmetryTool(MainApp frame0) {super(frame0);}

      @Override
      long getDefinitionMask()
      {
              // These four bits are the object kinds that may be clicked as the axis; define still
              // checks the type.
              return 2048L | 512L | 1024L | 4096L;
      }

      @Override
      CTransformation define(CElementGraphique obj)
      {
              // Any object that is not a CDroiteAncetre gets a warning and null, so no
              // transformation is made.
              if (!(obj instanceof CDroiteAncetre))
              {
                      frame.showWarning(translate("symAxiale1"));
                      return null;
              }
              return new CSymetrieAxiale(frame.getActiveFrame().objects, null, false, (CDroiteAncetre) obj);
      }

      @Override
      public String getMessage(int num)
      {
              // Step 2 shares its hint text with the homothety tool.
              return translate(num == 1 ? "symAxiale1" : "homothetie2");
      }
}
