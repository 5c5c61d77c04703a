// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview.pojo;

import android.graphics.Paint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** A Paint whose colour, widths, style, caps and text size survive serialisation. */
public class SerializablePaint extends Paint implements Serializable {

    public SerializablePaint() {
        super();
    }

    public SerializablePaint(Paint paint) {
        super(paint);
    }

    /** The text size the paint draws with. */
    public float getActualTextSize() {
        return getTextSize();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(getColor());
        out.writeFloat(getStrokeWidth());
        out.writeFloat(getTextSize());
        out.writeInt(getStyle().ordinal());
        out.writeInt(getStrokeCap().ordinal());
        out.writeInt(getStrokeJoin().ordinal());
        out.writeInt(getFlags());
    }

    private void readObject(ObjectInputStream in) throws IOException {
        setColor(in.readInt());
        setStrokeWidth(in.readFloat());
        setTextSize(in.readFloat());
        setStyle(Style.values()[in.readInt()]);
        setStrokeCap(Cap.values()[in.readInt()]);
        setStrokeJoin(Join.values()[in.readInt()]);
        setFlags(in.readInt());
    }
}
