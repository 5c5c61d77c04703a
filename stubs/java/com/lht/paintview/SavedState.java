// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.lht.paintview.pojo.DrawShape;

import java.util.ArrayList;

/** A drawing view's instance state: its shapes and the selected group and index. */
public class SavedState extends View.BaseSavedState {

    private final ArrayList<DrawShape> drawShapes;
    private final int savedGroup;
    private final int savedIndex;

    public SavedState(Parcelable superState, ArrayList<DrawShape> drawShapes, int savedGroup, int savedIndex) {
        super(superState);
        this.drawShapes = new ArrayList<>(drawShapes);
        this.savedGroup = savedGroup;
        this.savedIndex = savedIndex;
    }

    @SuppressWarnings("unchecked")
    private SavedState(Parcel in) {
        super(in);
        drawShapes = (ArrayList<DrawShape>) in.readSerializable();
        savedGroup = in.readInt();
        savedIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeSerializable(drawShapes);
        out.writeInt(savedGroup);
        out.writeInt(savedIndex);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
