/*
 * Tests of the default mouse tool on a new figure holding free points A(10,10), B(30,10) and their
 * midpoint M. Each test builds its own MainApp and feeds synthetic press, drag and release events
 * straight to the current tool. It then checks which object was grabbed and where each point ended
 * up.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

import app.drawing.LineStyle;
import objets.CCercleOA;
import objets.CListeObjets;
import objets.CMilieu;
import objets.CPointBaseEnt;
import objets.CPointLieCercle;
import objets.CPointLieDroite;
import objets.CSegment;
import taldalix.Figure;
import taldalix.MainApp;
import ui.actions.NewFigureAction;

public class SelectToolTest {

    private MainApp app;
    private Figure f;
    private CPointBaseEnt a;
    private CMilieu m;

    private MouseEvent at(int id, int x, int y) {
        // Left-button canvas event at time 0, with no modifiers and a click count of 1; only the
        // id and the position vary.
        return new MouseEvent(f.canvas, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /**
     * A figure with free points A(10,10), B(30,10) and their midpoint, the default tool active.
     */
    @Before
    public void setUp() {
        app = new MainApp();
        new NewFigureAction(app).actionPerformed(null);
        f = app.getActiveFrame();
        CListeObjets l = f.objects;
        a = new CPointBaseEnt(l, null, false, Color.black, false, 0, 0, false, "A", 13, 0, false, 10, 10);
        CPointBaseEnt b = new CPointBaseEnt(l, null, false, Color.black, false, 0, 0, false, "B", 13, 0, false, 30, 10);
        m = new CMilieu(l, null, false, Color.black, 0, a, b);
        l.add(a);
        l.add(b);
        l.add(m);
        // Computes M as (20,10) before any drag.
        l.updateAll(false, f.context);
        app.setDefaultTool();
    }

    /**
     * The default tool drags a free point: the midpoint that depends on it is recomputed.
     */
    @Test
    public void dragFreePointRecomputesDependents() {
        MouseTool tool = app.currentTool;
        // A press one pixel from A is enough to grab it.
        tool.mousePressed(at(MouseEvent.MOUSE_PRESSED, 11, 10), f);
        assertSame(a, app.currentTool.activeObject);
        tool.mouseDragged(at(MouseEvent.MOUSE_DRAGGED, 50, 70), f);
        tool.mouseReleased(at(MouseEvent.MOUSE_RELEASED, 50, 70), f);

        // With A at (50,70) and B at (30,10), the midpoint is (40,40).
        assertEquals(50.0, a.x, 1e-9);
        assertEquals(40.0, m.x, 1e-9);
        assertEquals(40.0, m.y, 1e-9);
    }

    /**
     * A linked point slides on its curve: on the circle of centre B through A, and between the ends of [AB].
     */
    @Test
    public void dragLinkedPointSlidesOnItsCurve() {
        CListeObjets l = f.objects;
        CPointBaseEnt b = (CPointBaseEnt) l.get(1);
        CCercleOA c = new CCercleOA(l, null, false, Color.black, false, LineStyle.DEFAULT, b, a);
        CPointLieCercle p = new CPointLieCercle(l, null, false, Color.black, false, 0, 0, false, "P", 13, 0, false, 0, c);
        CSegment s = new CSegment(l, null, false, a, b);
        CPointLieDroite q = new CPointLieDroite(l, null, false, Color.black, false, 0, 0, false, "Q", 13, 0, false, 0.5, s);
        l.add(c);
        l.add(p);
        l.add(s);
        l.add(q);
        l.updateAll(false, f.context);
        MouseTool tool = app.currentTool;
        // P is grabbed at (50,10), on the circle 20 to the right of B.
        tool.mousePressed(at(MouseEvent.MOUSE_PRESSED, 50, 10), f);
        assertSame(p, app.currentTool.activeObject);
        // The mouse at (30,100) lies straight above B, so P lands on the circle at (30,30).
        tool.mouseDragged(at(MouseEvent.MOUSE_DRAGGED, 30, 100), f);
        assertEquals(30.0, p.x, 1e-9);
        assertEquals(30.0, p.y, 1e-9);
        tool.mouseReleased(at(MouseEvent.MOUSE_RELEASED, 30, 100), f);
        // Q is grabbed here even though M also lies at (20,10).
        tool.mousePressed(at(MouseEvent.MOUSE_PRESSED, 20, 10), f);
        assertSame(q, app.currentTool.activeObject);
        tool.mouseDragged(at(MouseEvent.MOUSE_DRAGGED, 80, 40), f);
        // (80,40) projects past B, so Q stops at the end of the segment, (30,10).
        assertEquals(30.0, q.x, 1e-9);
        assertEquals(10.0, q.y, 1e-9);
    }

    /**
     * While a construction tool is the pointer mode, a press designates and moves nothing.
     */
    @Test
    public void noPointIsGrabbedDuringConstruction() {
        // With a DialogTool as the pointer mode, a press right on A leaves activeObject null.
        app.pointerMode = new DialogTool(app);
        app.currentTool.mousePressed(at(MouseEvent.MOUSE_PRESSED, 10, 10), f);
        assertNull(app.currentTool.activeObject);
    }
}
