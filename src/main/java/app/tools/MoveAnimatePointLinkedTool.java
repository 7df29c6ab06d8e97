package app.tools;

import java.awt.Point;

import javax.swing.Timer;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CPointLie;

/**
 * Outil animant un point lié : un clic sur le point lié le fait parcourir sa courbe pas à pas,
 * la figure étant recalculée et les points marqués laissant leur trace ; un nouveau clic, ou un
 * autre outil, arrête l'animation.
 */
public class MoveAnimatePointLinkedTool extends ToolState {

  /**
   * Nombre de pas d'un parcours de la courbe et durée d'un pas (ms)
   */
  public static int stepCount = 100;
  public static int stepDuration = 20;

  private Timer timer;
  private CPointLie point;
  private Figure figure;
  private int step;

  public MoveAnimatePointLinkedTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    // Mouse handling goes to the select tool, restricted to linked points. Clicks then come back
    // through elementSelected.
    frame.currentTool = frame.selectTool;
    frame.currentTool.setTimestamp(LocusByLinkedPointTool.LINKED_POINTS);
    frame.setHint(translate("animationPointLie1"));
    frame.currentTool.activate();
  }

  @Override
  public void onStop() {
    stopAnimation();
    super.onStop();
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    // A click during an animation stops it and does not pick a new point. The clicked element is
    // ignored.
    if (timer != null) {
      stopAnimation();
      return;
    }
    // The cast relies on the linked-point mask set in activate.
    point = (CPointLie) el;
    figure = frame.getActiveFrame();
    step = 0;
    // Stays true until stopAnimation clears it.
    figure.animating = true;
    timer = new Timer(stepDuration, e -> animateStep());
    timer.start();
    frame.setHint(translate("animationPointLie2"));
  }

  /**
   * Avance le point d'un pas : une courbe fermée est parcourue en boucle, une courbe ouverte
   * en aller et retour entre ses bornes.
   */
  void animateStep() {
    double a = point.getFirstAbscissa(), b = point.getSecondAbscissa();
    step++;
    // With stepCount 100, a closed curve cycles k over 0..99. An open curve cycles k over 0..199.
    int k = step % (point.isClosed() ? stepCount : 2 * stepCount);
    // Open curve: k=50 gives t=0.5 going out, and k=150 gives t=2-1.5=0.5 coming back. A closed
    // curve never reaches t=1, so the bounds are not both visited.
    double t = (k <= stepCount) ? (double) k / stepCount : 2 - (double) k / stepCount;
    point.setAbscissa(a + t * (b - a));
    figure.objects.updateDependents(point, false, figure.context);
    figure.drawTraces();
    figure.repaintFigure();
  }

  public boolean isAnimating() {
    return timer != null;
  }

  void stopAnimation() {
    // onStop calls this even when nothing is running, so a second call does nothing.
    if (timer == null) return;
    timer.stop();
    timer = null;
    figure.animating = false;
    // A single history step for the whole animation, not one per step.
    figure.history.record("");
    frame.setHint(translate("animationPointLie1"));
  }

  @Override
  public boolean isAvailable() {
    for (CElementBase e : frame.getActiveFrame().objects)
      if (e instanceof CPointLie) return true;
    return false;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDePointLie");
  }
}
