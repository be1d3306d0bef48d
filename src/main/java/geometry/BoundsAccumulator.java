package geometry;

/** Widens bounds {minX, maxX, minY, maxY} by points mapped through a column-major 4x4 matrix. */
public final class BoundsAccumulator {
    public boolean affine;
    public double[] matrix;
    public double[] bounds;

    public void include(double x, double y) {
        double[] m = matrix;
        double w = affine ? 1.0 : 1.0 / (m[3] * x + m[7] * y + m[15]);
        double tx = (m[0] * x + m[4] * y + m[12]) * w;
        double ty = (m[1] * x + m[5] * y + m[13]) * w;
        if (tx < bounds[0]) bounds[0] = tx;
        else if (tx > bounds[1]) bounds[1] = tx;
        if (ty < bounds[2]) bounds[2] = ty;
        else if (ty > bounds[3]) bounds[3] = ty;
    }
}
