/*
 * Defines a point as the weighted average of a list of ancestor points, each held in a weighted
 * node pairing a point with a weight expression. compute evaluates every weight and checks that
 * each point and weight is valid. It then accumulates weighted coordinates and divides by the
 * total weight before handing the result to the parent compute. Copying, dependency queries,
 * descriptions, comparison, persistence and point replacement all walk the same node list in
 * order. The list is raw and every element is cast to CNoeudPondere, so it must hold only such
 * nodes.
 */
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

    /**
     * The node list starts empty so that read and readData can append to it.
     */
    public CBarycentre() {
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
        // The given list is stored as the same object, so later changes to it are seen by this
        // point.
        weightedNodes = _nodes;
    }

    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        // Each node is copied through its own copyInto, so the new barycentre gets nodes resolved
        // against the target list.
        ArrayList newWeightedNodes = new ArrayList<>();
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere next = (CNoeudPondere) it.next();
            newWeightedNodes.add(next.copyInto(listeSource, listeCible));
        }
        int protoIndex = listeSource.getIndex(impProto);
        return new CBarycentre(
            listeCible,
            (CImplementationProto) listeCible.getElement(protoIndex, CImplementationProto.class),
                hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
                newWeightedNodes, fixed);
    }

    @Override
    public void collectDependencies(MainApp mtgApp, CListeObjets listeParcours) {
        // For each node, the ancestor point is added, followed by a comment object carrying the
        // weight's text and linked to that point, computed with the active frame's context before
        // it is added.
        int nodesCount = weightedNodes.size();
        for (int i = 0; i < nodesCount; i++) {
            CNoeudPondere node = (CNoeudPondere) weightedNodes.get(i);
            CPointAncetre p = node.ancestor;
            listeParcours.add(p);
            Color commentColor = new Color(230, 230, 246);
            CCommentaire nm = new CCommentaire(objets, null, false,
                    Color.blue, 0, 0, 0, -25, false, p, 13,
                    1, true, commentColor,
                    node.variableValue.getText(),
                    1,
                    0);
            nm.compute(false, mtgApp.getActiveFrame().context);
            listeParcours.add(nm);
        }
    }

    @Override
    public String getDescription() {
        String chaine = getName() + " : "
                + getLocalizedString("chinfo75") + " " + getLocalizedString("ch31") + " : \n";
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            // Each node prints as (name;weight), for example (A;2) (B;3) for two nodes.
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
    public void refresh() {
        // The parent state is refreshed first, then each node is reset.
        super.refresh();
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
        // The loop stops at the first node whose point or weight expression depends on p; the
        // parent check is made only after the nodes.
        while (it.hasNext() && (!depends)) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            depends = depends || node.ancestor.dependsOn(p)
                    || node.variableValue.isDependentOn(p);
        }
        return cacheDependsOn(depends || (super.dependsOn(p)));
    }

    @Override
    public boolean containsElement(CElementBase p) {
        if (lastContainsElement == p) {
            return lastContainsResult;
        }
        boolean depends = false;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext() && (!depends)) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            // Same early stop as dependsOn, using the weight expression's isInfluencedBy.
            depends = depends || node.ancestor.containsElement(p)
                    || node.variableValue.isInfluencedBy(p);
        }
        return cacheContains(depends || (super.containsElement(p)));
    }

    @Override
    public boolean isRelatedTo(CElementBase p) {
        boolean _includes = false;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext() && (!_includes)) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            _includes = _includes || node.ancestor.isRelatedTo(p)
                    || node.variableValue.calcAffectedBy(p);
        }
        // True for p itself or when any node's point or weight expression relates to p.
        return ((p == this) || _includes);
    }

    @Override
    public void compute(boolean updateCoordinates, LatexFormatter formatter) {
        // Validity starts true and is cleared by the first node whose point or evaluated weight is
        // invalid; the early return skips setCoordinates, so the previous coordinates stay stored.
        valid = true;
        double xp = 0, yp = 0;
        double sum = 0;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            // The weight is evaluated before getValue is read further down.
            node.variableValue.evaluate(updateCoordinates, formatter);
            valid = valid && (node.ancestor.valid)
                    && ((node.variableValue.isValid()));
            if (!valid) {
                return;
            }
            double weight = node.variableValue.getValue();
            sum += weight;
            xp += weight * node.ancestor.x;
            yp += weight * node.ancestor.y;
        }
        // A zero total, including an empty node list or weights 1 and -1 that cancel, leaves no
        // barycentre.
        if (sum == 0) {
            valid = false;
            return;
        }
        // Example: A(0,0) with weight 1 and B(4,2) with weight 3 give sum 4, x = 12/4 = 3 and y =
        // 6/4 = 1.5.
        xp = xp / sum;
        yp = yp / sum;
        super.setCoordinates(xp, yp);
        super.compute(updateCoordinates,formatter);
    }

    @Override
    public boolean isSameAs(CElementBase c) {
        if (c.getClass() == getClass()) {
            CBarycentre bc = (CBarycentre) c;
            // Lists of different sizes cannot match.
            if (weightedNodes.size() != bc.weightedNodes.size()) {
                return false;
            }
            int count = 0;
            // Own nodes are copied into a scratch list so matched entries can be removed without
            // touching weightedNodes.
            ArrayList myWeightedNodes = new ArrayList<>();
            ListIterator it = weightedNodes.listIterator();
            while (it.hasNext()) {
                CNoeudPondere node = (CNoeudPondere) it.next();
                myWeightedNodes.add(node.copyInto(objets,
                        objets));
            }
            for (int i = 0; i < bc.weightedNodes.size(); i++) {
                CNoeudPondere node2 = (CNoeudPondere) bc.weightedNodes
                        .get(i);
                for (int j = 0; j < myWeightedNodes.size(); j++) {
                    CNoeudPondere node1 = (CNoeudPondere) myWeightedNodes.get(j);
                    // A node matches when it has the same point object and a weight expression
                    // judged the same; the match is removed so it cannot be counted twice.
                    if ((node1.ancestor == node2.ancestor)
                            && (node1.variableValue.isSameAs(node2.variableValue))) {
                        count++;
                        myWeightedNodes.remove(j);
                    }
                }
            }
            // Equal only when the count of matches reaches the number of nodes.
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
        double totalWeight = 0;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            // No evaluate call is made here, unlike compute.
            totalWeight += node.variableValue.getValue();
        }
        return totalWeight;
    }

    @Override
    public long getNature() {
        return 8L;
    }

    @Override
    public boolean isValidIn(CListeObjets listeObjets) {
        boolean isValidIn = true;
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext() && isValidIn) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            // Each node must have its point valid in the list and a weight expression accepted by
            // calcDependsOnObjects; the loop stops at the first failure.
            isValidIn = isValidIn && node.ancestor.isValidIn(listeObjets)
                    && node.variableValue.calcDependsOnObjects(listeObjets);
        }
        return isValidIn;
    }

    @Override
    public boolean isFree() {
        return !hidden;
    }

    @Override
    public void read(DataReaderStream reader,
            CListeObjets listeProto) throws IOException {
        super.read(reader, listeProto);
        // read takes the count through readIndex and each node as a sub-object, while readData
        // reads an int count and fills fresh nodes.
        int nodesCount = reader.readIndex();
        for (int i = 0; i < nodesCount; ++i) {
            CNoeudPondere node = (CNoeudPondere) reader.readSubObject(listeProto);
            weightedNodes.add(node);
        }
    }

    @Override
    public void readData(DataReaderStream stream, CListeObjets listeProto)
            throws IOException {
        super.readData(stream, listeProto);
        int nodesCount = stream.readInt();
        for (int i = 0; i < nodesCount; ++i) {
            CNoeudPondere node = new CNoeudPondere();
            node.readData(stream, listeProto);
            weightedNodes.add(node);
        }
    }

    @Override
    public void write(DataWriterStream saveFile, CListeObjets listeProto)
            throws IOException {
        super.write(saveFile, listeProto);
        // The node count comes first so readData knows how many nodes follow.
        saveFile.writeInt(weightedNodes.size());
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            node.write(saveFile, listeProto);
        }
    }

    @Override
    public void replacePoint(CPointAncetre p1, CPointAncetre p2) {
        ListIterator it = weightedNodes.listIterator();
        while (it.hasNext()) {
            CNoeudPondere node = (CNoeudPondere) it.next();
            // Each node itself checks whether its ancestor is p1 and swaps it for p2.
            node.replaceAncestor(p1, p2);
        }
    }

}
