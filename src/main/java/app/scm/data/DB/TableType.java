/*
 * Ordinals give stored type numbers, so reordering changes numbers already written to tables and
 * triggers.
 */
package app.scm.data.DB;

public enum TableType {
    Contact,
    LocationRecent,
    MusicFavorite,
    Location,
    MoreApp
}
