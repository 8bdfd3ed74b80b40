/*
 * Gives each MediaCategory a fixed case number from 1 to 8, stored by its ordinal, so a switch can
 * branch on a stable number even if the enum's declaration order changes.
 */
package app.scm.data;

/* synthetic */ class SourceTypeSwitchMap {

    /**
     * Indexed by ordinal; any category not assigned below stays 0.
     */
    static final int[] categoryOrdinals = new int[MediaCategory.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing from MediaCategory at run
        // time leaves only its own slot at 0.
        try {
            categoryOrdinals[MediaCategory.PLAYLISTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            categoryOrdinals[MediaCategory.ARTIST.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            categoryOrdinals[MediaCategory.ALBUM.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            categoryOrdinals[MediaCategory.RECENTLY_PLAYED.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            categoryOrdinals[MediaCategory.RECENTLY_ADDED.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            categoryOrdinals[MediaCategory.ALL.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            categoryOrdinals[MediaCategory.KIESCAST.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            categoryOrdinals[MediaCategory.LATEST_KIESCAST.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
    }
}
