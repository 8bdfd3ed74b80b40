package app.scm.data;

import android.net.Uri;

import java.io.Serializable;

/**
 * DB 검색 시 ContentProvider에 전달할 파라미터를 모아놓은 빈(Bin)
 */
public class QueryParams implements Serializable {


	/* Database Query - Automatically Query setup */
	public String sortOrder;
	/**
	 * Marked transient because Uri isn't Serializable, so it is null after deserialization.
	 */
	public transient Uri uri;
	public String[] projection;

	public String[] selectionArgs;
	public String selection;	
}
