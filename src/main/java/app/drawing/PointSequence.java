package app.drawing;

import java.io.IOException;

import io.DataReaderStream;
import io.DataWriterStream;
import objets.CListeObjets;

public class PointSequence {

    public int style;
    public boolean flag;
    public boolean extraFlag;

    public PointSequence() {
    }
    /**
     * Copies all three fields, unlike copyFrom.
     */
    public PointSequence(PointSequence other) {
        this.style = other.style;
        this.flag = other.flag;
        this.extraFlag = other.extraFlag;
    }
    public PointSequence(int style, boolean flag, boolean extraFlag) {
        this.style = style;
        this.flag = flag;
        this.extraFlag = extraFlag;
    }
    // extraFlag is not copied
    public void copyFrom(PointSequence source) {
        style = source.style;
        flag = source.flag;
    }
    public void readStateV1(DataReaderStream inputStream, CListeObjets objectList) throws IOException {
        style = inputStream.readLegacyInt();
        flag = inputStream.readBoolean();
        // The V1 layout stores no extraFlag, so it is set to true on load.
        extraFlag = true;
    }
    public void readStateV2(DataReaderStream inputStream, CListeObjets objectList) throws IOException {
        // V2 differs from V3 only in reading style with readLegacyInt.
        style = inputStream.readLegacyInt();
        flag = inputStream.readBoolean();
        extraFlag = inputStream.readBoolean();
    }

    public void readStateV3(DataReaderStream inputStream, CListeObjets objectList) throws IOException {
        style = inputStream.readInt();
        flag = inputStream.readBoolean();
        extraFlag = inputStream.readBoolean();
    }

    /**
     * Writes the V3 layout (int, boolean, boolean), which only readStateV3 reads back.
     */
    public void writeState(DataWriterStream outputStream, CListeObjets objectList) throws IOException {
        outputStream.writeInt(style);
        outputStream.writeBoolean(flag);
        outputStream.writeBoolean(extraFlag);
    }

}
