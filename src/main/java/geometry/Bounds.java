package geometry;

import androidx.core.graphics.Insets;

public class Bounds {
    public final Insets lowerBound;
    public final Insets upperBound;

    public Bounds(Insets lowerBound, Insets upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }
}
