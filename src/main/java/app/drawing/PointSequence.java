/*
 * Holds a point count plus closed and extra flags, reads them from one of three stored layouts and
 * writes them in one. readStateV1 reads only the count and closed flag, while readStateV2 and
 * readStateV3 also read extraFlag. writeState emits int, boolean, boolean.
 */
package app.drawing;

import java.io.IOException;

import io.DataReaderStream;
import io.DataWriterStream;
import objets.CListeObjets;

public class PointSequence {

    public int pointCount;
    public boolean closed;
    public boolean extraFlag;

    public PointSequence() {
    }
    /**
     * Copies all three fields, unlike copyFrom.
     */
    public PointSequence(PointSequence other) {
        this.pointCount = other.pointCount;
        this.closed = other.closed;
        this.extraFlag = other.extraFlag;
    }
    public PointSequence(int pointCount, boolean closed, boolean extraFlag) {
        this.pointCount = pointCount;
        this.closed = closed;
        this.extraFlag = extraFlag;
    }
    // extraFlag is not copied
    public void copyFrom(PointSequence source) {
        pointCount = source.pointCount;
        closed = source.closed;
    }
    public void readStateV1(DataReaderStream inputStream, CListeObjets objectList) throws IOException {
        pointCount = inputStream.readIndex();
        closed = inputStream.readBoolean();
        // The V1 layout carries no third value, so extraFlag defaults to true.
        extraFlag = true;
    }
    public void readStateV2(DataReaderStream inputStream, CListeObjets objectList) throws IOException {
        // V2 differs from V3 only in reading pointCount with readIndex.
        pointCount = inputStream.readIndex();
        closed = inputStream.readBoolean();
        extraFlag = inputStream.readBoolean();
    }

    public void readStateV3(DataReaderStream inputStream, CListeObjets objectList) throws IOException {
        pointCount = inputStream.readInt();
        closed = inputStream.readBoolean();
        extraFlag = inputStream.readBoolean();
    }

    /**
     * Always writes the V3 layout, so this output must be read back with readStateV3.
     */
    public void writeState(DataWriterStream outputStream, CListeObjets objectList) throws IOException {
        outputStream.writeInt(pointCount);
        outputStream.writeBoolean(closed);
        outputStream.writeBoolean(extraFlag);
    }

}
