/*
 * Keys for SoundManager's sample map; START maps to the preloaded sample.
 */
package app.scm.common.api.sound;

public enum SoundType {
    START,
};
