/*
 * Immutable value that combines two 64-bit hashes with an int average color. equals and hashCode
 * both use all three fields, so two instances match exactly when every field is equal, which makes
 * them usable as map keys or for change checks.
 */
package com.solraren.android.internal.features.sessionreplay.processing.viewappearance.hash;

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
        // An identity match returns at once without comparing fields.
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof PerceptualHash)) {
            return false;
        }
        PerceptualHash perceptualHash = (PerceptualHash)other;
        return this.alphaHash == perceptualHash.alphaHash && this.grayscaleHash == perceptualHash.grayscaleHash
                && this.averageColor == perceptualHash.averageColor;
    }

    @Override
    public final int hashCode() {
        // Folds each long by XOR of its high and low 32 bits, then combines the three fields with
        // the multiply-by-31 scheme. Example: alphaHash 1, grayscaleHash 0 and averageColor 2 give
        // (1*31+0)*31+2 = 963.
        int result = Long.hashCode(this.alphaHash);
        result = (result * 31) + Long.hashCode(this.grayscaleHash);
        return (result * 31) + Integer.hashCode(this.averageColor);
    }

    @Override public final String toString() {
        // Both long hashes print as unsigned decimals, so a hash with its top bit set does not show
        // as negative.
        StringBuilder sb = new StringBuilder();
        sb.append("PerceptualHash(");
        sb.append("alphaHash=");
        sb.append(Long.toUnsignedString(this.alphaHash));
        sb.append(", grayscaleHash=");
        sb.append(Long.toUnsignedString(this.grayscaleHash));
        sb.append(", averageColor=");
        sb.append(this.averageColor);
        sb.append(')');
        return sb.toString();
    }
}
