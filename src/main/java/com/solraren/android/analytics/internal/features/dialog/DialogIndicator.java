/*
 * Models what a dialog shows as its indicator: nothing, an icon resource, or a linear progress
 * value. The two valued variants compare by their single int field, so equal numbers give equal
 * objects and work as map keys. The empty variant is one shared instance compared by identity.
 */
package com.solraren.android.analytics.internal.features.dialog;

public abstract class DialogIndicator {

    public final static class EmptyIndicator extends DialogIndicator {
        /**
         * Single shared instance; the class has no equals override, so comparisons rely on this
         * one object.
         */
        public static final EmptyIndicator INSTANCE = new EmptyIndicator();
    }

    public final static class IconIndicator extends DialogIndicator {
        public final int iconRes;

        public IconIndicator(int iconRes) {
            this.iconRes = iconRes;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The type check keeps an icon from equaling a linear indicator with the same number,
            // so Icon(5) does not equal Linear(5).
            if (obj instanceof IconIndicator) {
                return iconRes == ((IconIndicator) obj).iconRes;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(iconRes);
        }

        @Override
        public final String toString() {
            return "Icon(iconRes=" + iconRes + ")";
        }
    }

    public final static class LinearIndicator extends DialogIndicator {
        public final int progress;

        public LinearIndicator(int progress) {
            this.progress = progress;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof LinearIndicator) {
                return progress == ((LinearIndicator) obj).progress;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(progress);
        }

        @Override
        public final String toString() {
            return "Linear(progress=" + progress + ")";
        }
    }
}
