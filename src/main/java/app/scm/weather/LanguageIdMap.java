/*
 * Fixed table from locale keys to language ids, built once when AccuWeatherProvider loads.
 */
package app.scm.weather;

import java.util.HashMap;

/**
 * Keys are either a bare language or language_COUNTRY; WeatherXmlTask tries both and falls back to
 * 1, the id stored for "en".
 */
final class LanguageIdMap extends HashMap {

	/**
	 * Example: pt with BR finds pt_BR and gives 23, while pt with PT finds no pt_PT, falls back to
	 * pt and gives 5.
	 */
	LanguageIdMap() {
		put("en", Integer.valueOf(1));
		put("es", Integer.valueOf(2));
		put("fr", Integer.valueOf(3));
		put("da", Integer.valueOf(4));
		put("pt", Integer.valueOf(5));
		put("nl", Integer.valueOf(6));
		put("nb", Integer.valueOf(7));
		put("it", Integer.valueOf(8));
		put("de", Integer.valueOf(9));
		put("sv", Integer.valueOf(10));
		put("fi", Integer.valueOf(11));
		put("zh_HK", Integer.valueOf(12));
		put("zh_CN", Integer.valueOf(13));
		put("zh_TW", Integer.valueOf(14));
		put("es_AR", Integer.valueOf(15));
		put("es_MX", Integer.valueOf(16));
		put("sk", Integer.valueOf(17));
		put("ro", Integer.valueOf(18));
		put("cs", Integer.valueOf(19));
		put("hu", Integer.valueOf(20));
		put("pl", Integer.valueOf(21));
		put("ca", Integer.valueOf(22));
		put("pt_BR", Integer.valueOf(23));
		put("hi", Integer.valueOf(24));
		put("ru", Integer.valueOf(25));
		put("ar", Integer.valueOf(26));
		put("el", Integer.valueOf(27));
		put("en_GB", Integer.valueOf(28));
		put("ja", Integer.valueOf(29));
		put("ko", Integer.valueOf(30));
		put("tr", Integer.valueOf(31));
		put("fr_CA", Integer.valueOf(32));
		put("he", Integer.valueOf(33));
		put("sl", Integer.valueOf(34));
		put("uk", Integer.valueOf(35));
		put("id", Integer.valueOf(36));
	}
}
