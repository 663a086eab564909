package com.solraren.android.internal.features.sessionreplay.processing.viewappearance.hash;

import kotlin.D;

/**
 * Value type over two long hashes and one colour int; all three fields decide equality.
 */
public final class PerceptualHash {

    public final long alphaHash;

    public final long grayscaleHash;

    public final int averageColor;

    public PerceptualHash(long alphaHash, long grayscaleHash, int averageColor) {
        this.alphaHash = alphaHash;
        this.grayscaleHash = grayscaleHash;
        this.averageColor = averageColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PerceptualHash)) {
            return false;
        }
        PerceptualHash perceptualHash = (PerceptualHash)other;
        // Two hashes are equal only when all three fields match, in this order.
        return (((this.alphaHash != perceptualHash.alphaHash) ? false : ((this.grayscaleHash != perceptualHash.grayscaleHash) ? false : ((this.averageColor == perceptualHash.averageColor)))));
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields as equals, with multiplier 31, so equal objects give
        // equal hash codes.
        int i2 = D.f(this.alphaHash);
        i2 = (i2 * 31) + D.f(this.grayscaleHash);
        return (i2 * 31) + Integer.hashCode(this.averageColor);
    }

    @Override public final String toString() {
        // Both long hashes go through D.g before printing, so toString does not show their raw
        // decimal value.
        String s = D.g(this.alphaHash);
        String s2 = D.g(this.grayscaleHash);
        int i = this.averageColor;
        StringBuilder sb = new StringBuilder();
        sb.append("PerceptualHash(");
        sb.append("alphaHash=");
        sb.append(s);
        sb.append(", grayscaleHash=");
        sb.append(s2);
        sb.append(", averageColor=");
        sb.append(i);
        sb.append(')');
        return sb.toString();
    }
}
