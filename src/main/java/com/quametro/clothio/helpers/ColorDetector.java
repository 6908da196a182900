package com.quametro.clothio.helpers;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the catalogue's colours in a picture. Each sampled pixel counts for the nearest of the
 * thirteen reference colours; a colour is found when it covers at least a twentieth of the picture.
 */
public class ColorDetector {

    /**
     * In index order: 0 white, 1 grey, 2 black, 3 red, 4 orange, 5 yellow, 6 green, 7 aquamarine,
     * 8 light blue, 9 dark blue, 10 purple, 11 pink, 12 brown.
     */
    private static final int[][] REFERENCES = {
            {255, 255, 255}, {128, 128, 128}, {0, 0, 0}, {220, 20, 20}, {255, 140, 0},
            {255, 230, 0}, {0, 160, 0}, {127, 255, 212}, {135, 206, 250}, {0, 0, 139},
            {128, 0, 128}, {255, 160, 200}, {139, 69, 19}};

    /**
     * At most this many pixels a side are read.
     */
    private static final int SAMPLES = 100;

    private final Bitmap bitmap;

    /**
     * The bitmap may be null when the picture could not be decoded; then no colour is found.
     */
    public ColorDetector(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<Integer> detectColors() {
        List<Integer> found = new ArrayList<Integer>();
        if (bitmap == null) {
            return found;
        }
        int stepX = Math.max(1, bitmap.getWidth() / SAMPLES);
        int stepY = Math.max(1, bitmap.getHeight() / SAMPLES);
        int[] counts = new int[REFERENCES.length];
        int total = 0;
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                counts[nearest(bitmap.getPixel(x, y))]++;
                total++;
            }
        }
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] * 20 >= total) {
                found.add(i);
            }
        }
        return found;
    }

    private static int nearest(int pixel) {
        int r = (pixel >> 16) & 0xFF, g = (pixel >> 8) & 0xFF, b = pixel & 0xFF;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < REFERENCES.length; i++) {
            int dr = r - REFERENCES[i][0], dg = g - REFERENCES[i][1], db = b - REFERENCES[i][2];
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }
}
