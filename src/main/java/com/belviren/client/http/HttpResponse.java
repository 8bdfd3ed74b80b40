package com.belviren.client.http;

import com.belviren.client.cookie.CookieListener;

import java.io.UnsupportedEncodingException;

/** Contains a response from HTTP */
public class HttpResponse {
	
	public final int statusCode;

	private final byte[] body;

	CookieListener entity;

	/** Construct a new HTTP response. */
	public HttpResponse( int statusCode, final byte [] body, CookieListener entity ) {
		this.statusCode = statusCode;
		this.body = body;
		this.entity = entity;
	}

	/** Get the entity for the response */
	public CookieListener getEntity(  ) {
		return this.entity;
	}
	
	/** Decode this response's body using the given encoding */
	public String decodeBody( final String encoding ) {
		// A null body decodes to an empty string.
		String body = "";
		try {
			if (this.body!=null) { body =  new String(this.body,encoding); }
		} catch(UnsupportedEncodingException ioe) {
			// An unknown encoding falls back to the platform default charset. The body is non-null
			// here because the exception can only come from inside the null check.
			body = new String(this.body);
		}
		return body;
	}
	
	/** Get the bytes of the body */
	public byte[] getBytes() {
		return this.body;
	}

	/** Get the body as a text string */
	public String getText() {
		return decodeBody("UTF-8");
	}
}
