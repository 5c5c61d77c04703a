// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview.pojo;

import android.graphics.Matrix;
import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A Path that records its moveTo/lineTo/quadTo steps so that it can be serialised and rebuilt. */
public class SerializablePath extends Path implements Serializable {

    private static final int MOVE = 0;
    private static final int LINE = 1;
    private static final int QUAD = 2;

    /** Each step: its kind, then its points. */
    private ArrayList<float[]> steps = new ArrayList<>();

    public SerializablePath() {
        super();
    }

    @Override
    public void moveTo(float x, float y) {
        steps.add(new float[]{MOVE, x, y});
        super.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        steps.add(new float[]{LINE, x, y});
        super.lineTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        steps.add(new float[]{QUAD, x1, y1, x2, y2});
        super.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void addPath(Path src) {
        if (src instanceof SerializablePath) {
            for (float[] step : ((SerializablePath) src).steps) {
                steps.add(step.clone());
            }
        }
        super.addPath(src);
    }

    @Override
    public void transform(Matrix matrix) {
        for (float[] step : steps) {
            float[] points = new float[step.length - 1];
            System.arraycopy(step, 1, points, 0, points.length);
            matrix.mapPoints(points);
            System.arraycopy(points, 0, step, 1, points.length);
        }
        super.transform(matrix);
    }

    @Override
    public void reset() {
        steps.clear();
        super.reset();
    }

    private void replay(List<float[]> recorded) {
        for (float[] step : recorded) {
            switch ((int) step[0]) {
                case MOVE:
                    moveTo(step[1], step[2]);
                    break;
                case LINE:
                    lineTo(step[1], step[2]);
                    break;
                default:
                    quadTo(step[1], step[2], step[3], step[4]);
            }
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(steps);
        out.writeInt(getFillType().ordinal());
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        List<float[]> recorded = (List<float[]>) in.readObject();
        steps = new ArrayList<>();
        replay(recorded);
        setFillType(FillType.values()[in.readInt()]);
    }
}
