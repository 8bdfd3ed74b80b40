package app.scm.main;

/**
 * A true result means keyCode was consumed, and ScmMain.handleKey then stops.
 */
public interface KeyInterceptor {

	/*
	 * KeyInterceptor
	 * 
	 * This interceptor provides a way to implementing custom key handling 
	 * for specific scenarios, such as control of a media player. It should NOT be used
	 * otherwise.
	 */
	
	public boolean intercept (int keyCode);
	
}
