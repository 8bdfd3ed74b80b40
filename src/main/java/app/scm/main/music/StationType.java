package app.scm.main.music;

/**
 * PURPOSE: RADIO TYPES
 *
 */
public enum StationType
{
	/**
	 * Radio favorites carry one of these as their extra value; RADIO_CLOCK and TUNEIN launch other
	 * applications.
	 */
	FM,

	AM,

	RADIO_CLOCK,

	TUNEIN,

	PANDORA
}
