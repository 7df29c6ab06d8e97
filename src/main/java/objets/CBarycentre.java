package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import taldalix.MainApp;

/**
 * Cette classe représente un point défini comme barycentre de plusieurs autres
 * points .
 * 
 *
 */
public class CBarycentre extends CPointAncetre {
    /**
     * Liste des noeuds qui définissent le barycentre
     */
    public ArrayList weightedNodes;

    public CBarycentre() {
        // The list starts empty so that loadFromFile or readFromStream can append the stored
        // nodes.
        weightedNodes = new ArrayList<>();
    }

    /**
     * Constructeur.
     * 
     * @param parent        CListeObjets
     * @param proto         CImplementationProto
     * @param fixed         boolean
     * @param color         Color
     * @param nameHidden    boolean
     * @param x             double
     * @param y             double
     * @param hidden        boolean
     * @param name          String
     * @param pointStyle    int
     * @param mask          int
     * @param _nodes        ArrayList
     * @param locked        boolean
     */
    public CBarycentre(CListeObjets parent, CImplementationProto proto, boolean fixed,
            Color color, boolean nameHidden, double x, double y, boolean hidden,
            String name, int pointStyle, int mask, ArrayList _nodes, boolean locked) {
        super(parent, proto, fixed, color, nameHidden, x, y, hidden, name, pointStyle,
                mask, locked);
        // The given list is kept as is, not copied, so later changes to it are seen by this point.
        weightedNodes = _nodes;
    }

    @Override
    public CElementBase copy(CListeObjets listeSource, CListeObjets listeCible) {
        // Nodes are converted in list order, so the copy keeps the same order of weighted points.
        ArrayList newWeightedNodes = new ArrayList<>();
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere next = (CNoeudPondere) it.next();
            newWeightedNodes.add(next.copyInto(listeSource, listeCible));
        }
        int protoIndex = listeSource.getIndex(implementationProto);
        return new CBarycentre(
            listeCible,
            (CImplementationProto) listeCible.getElement(protoIndex, CImplementationProto.class),
                fixed, color, nameHidden, offsetX, offsetY, hidden, name, pointStyle, masqueType,
                newWeightedNodes, locked);
    }

    @Override
    public void collectDependencies(MainApp mtgApp, CListeObjets listeParcours) {
        // Each point is listed immediately followed by a new comment attached to it that shows the
        // text of its weight, so every point sits next to its weight in the list.
        int nodesCount = weightedNodes.size();
        for (int i = 0; i < nodesCount; i++) {
            CNoeudPondere node = (CNoeudPondere) weightedNodes.get(i);
            CPointAncetre p = node.ancestor;
            listeParcours.addObject(p);
            Color commentColor = new Color(230, 230, 246);
            CCommentaire nm = new CCommentaire(parentList, null, false,
                    Color.blue, 0, 0, 0, -25, false, p, 13,
                    1, true, commentColor,
                    node.variableValue.getText(),
                    1,
                    0);
            nm.updatePosition(false, mtgApp.getActiveFrame().formatter);
            listeParcours.addObject(nm);
        }
    }

    @Override
    public String getDetailedDescription() {
        // Each node is appended as "(name;weight) " with a trailing space, in list order.
        String chaine = getName() + " : "
                + getLocalizedString("chinfo75") + " " + getLocalizedString("ch31") + " : \n";
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            chaine += "(" + node.ancestor.getName() + ";"
                    + node.variableValue.getText() + ") ";
        }
        return chaine;
    }

    @Override
    public String getShortDescription() {
        String chaine = getName() + " : "
                + getLocalizedString("chinfo75") + " " + getLocalizedString("ch31") + " ";
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            chaine += "(" + node.ancestor.getName() + ";"
                    + node.variableValue.getText() + ") ";
        }
        return chaine;
    }

    @Override
    public void resetState() {
        // The base state is reset first, then the state of each node.
        super.resetState();
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            node.reset();
        }
    }

    @Override
    public boolean dependsOn(CElementBase p) {
        if (lastDependsOnElement == p) {
            return lastDependsOnResult;
        }
        boolean depends = false;
        ListIterator it = weightedNodes.listIterator();
        // The loop stops at the first node whose point or weight depends on p, and the base class
        // is asked only after the nodes.
        while (it.hasNext() && (!depends)) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            depends = depends || node.ancestor.dependsOn(p)
                    || node.variableValue.dependsOn(p);
        }
        return cacheDependsOn(depends || (super.dependsOn(p)));
    }

    @Override
    public boolean isLinkedTo(CElementBase p) {
        if (lastLinkedElement == p) {
            return lastLinkedResult;
        }
        boolean depends = false;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext() && (!depends)) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            depends = depends || node.ancestor.isLinkedTo(p)
                    || node.variableValue.isLinkedTo(p);
        }
        return cacheLinked(depends || (super.isLinkedTo(p)));
    }

    @Override
    public boolean includes(CElementBase p) {
        // The loop stops at the first node whose point or weight includes p.
        boolean _includes = false;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext() && (!_includes)) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            _includes = _includes || node.ancestor.includes(p)
                    || node.variableValue.includes(p);
        }
        return ((p == this) || _includes);
    }

    @Override
    public void updatePosition(boolean updateCoordinates, LatexFormatter formatter) {
        // Each weight is re-evaluated before it is read. The first undefined point or weight stops
        // the loop and leaves the previous coordinates in place.
        defined = true;
        double xp = 0, yp = 0;
        double sum = 0;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            node.variableValue.update(updateCoordinates, formatter);
            defined = defined && (node.ancestor.defined)
                    && ((node.variableValue.isDefined()));
            if (!defined) {
                return;
            }
            // For example, A(0, 0) with weight 1 and B(4, 2) with weight 3 give a sum of 4 and a
            // position of (12/4, 6/4) = (3, 1.5).
            double weight = node.variableValue.getValue();
            sum += weight;
            xp += weight * node.ancestor.xPos;
            yp += weight * node.ancestor.yPos;
        }
        // A zero total, as with weights 1 and -1 or with no nodes at all, has no barycenter, so
        // the point is undefined.
        if (sum == 0) {
            defined = false;
            return;
        }
        xp = xp / sum;
        yp = yp / sum;
        super.setCoordinates(xp, yp);
        super.updatePosition(updateCoordinates,formatter);
    }

    @Override
    public boolean isSameConstruction(CElementBase c) {
        if (c.getClass() == getClass()) {
            CBarycentre bc = (CBarycentre) c;
            // Different node counts never match; apart from that, node order is ignored.
            if (weightedNodes.size() != bc.weightedNodes.size()) {
                return false;
            }
            int count = 0;
            // A working copy is built so that matched entries can be removed without touching
            // weightedNodes.
            ArrayList myWeightedNodes = new ArrayList<>();
            ListIterator it = weightedNodes.listIterator();
            while (it.hasNext()) {
                CNoeudPondere node = (CNoeudPondere) it.next();
                myWeightedNodes.add(node.copyInto(parentList,
                        parentList));
            }
            for (int i = 0; i < bc.weightedNodes.size(); i++) {
                CNoeudPondere node2 = (CNoeudPondere) bc.weightedNodes
                        .get(i);
                for (int j = 0; j < myWeightedNodes.size(); j++) {
                    CNoeudPondere node1 = (CNoeudPondere) myWeightedNodes.get(j);
                    if ((node1.ancestor == node2.ancestor)
                            && (node1.variableValue.isEqual(node2.variableValue))) {
                        count++;
                        myWeightedNodes.remove(j);
                    }
                }
            }
            return (count == weightedNodes.size());
        }
        return false;
    }

    /**
     * Retourne le poids total.
     * 
     * @param considerAlgebraic
     *            non utilisé.
     * @return le poids total.
     */
    public double getTotalWeight(boolean considerAlgebraic) {
        // The weights are read as last evaluated and nothing is updated here. An empty list gives
        // 0.
        double totalWeight = 0;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            totalWeight += node.variableValue.getValue();
        }
        return totalWeight;
    }

    @Override
    public long getTypeId() {
        return 8L;
    }

    @Override
    public boolean parentsIn(CListeObjets listeObjets) {
        // An empty node list gives true.
        boolean parentsIn = true;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext() && parentsIn) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            parentsIn = parentsIn && node.ancestor.parentsIn(listeObjets)
                    && node.variableValue.parentsIn(listeObjets);
        }
        return parentsIn;
    }

    @Override
    public boolean isMovable() {
        return !fixed;
    }

    @Override
    public void loadFromFile(DataReaderStream reader,
            CListeObjets listeProto) throws IOException {
        super.loadFromFile(reader, listeProto);
        // Nodes are appended to the existing list, so this expects an object built with the empty
        // constructor.
        int nodesCount = reader.readCount();
        for (int i = 0; i < nodesCount; ++i) {
            CNoeudPondere node = (CNoeudPondere) reader.readElement(listeProto);
            weightedNodes.add(node);
        }
    }

    @Override
    public void readFromStream(DataReaderStream stream, CListeObjets listeProto)
            throws IOException {
        super.readFromStream(stream, listeProto);
        // Nodes are appended after any already present, so this expects an empty list.
        int nodesCount = stream.readInt();
        for (int i = 0; i < nodesCount; ++i) {
            CNoeudPondere node = new CNoeudPondere();
            node.readData(stream, listeProto);
            weightedNodes.add(node);
        }
    }

    @Override
    public void saveToFile(DataWriterStream saveFile, CListeObjets listeProto)
            throws IOException {
        super.saveToFile(saveFile, listeProto);
        // The count is written first because both readers read it before the nodes.
        saveFile.writeInt(weightedNodes.size());
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            node.write(saveFile, listeProto);
        }
    }

    @Override
    public void replaceParent(CPointAncetre p1, CPointAncetre p2) {
        // Every node is asked to replace p1 with p2, so a point used by several nodes is replaced
        // in all of them.
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            node.replaceAncestor(p1, p2);
        }
    }

}
