/*
 * Builds one request event as an XML fragment: toXml calls the open-tag, payload-open, payload,
 * payload-close and close-tag appenders in that order on one shared buffer, and each appender
 * assumes the previous one has already written its part. The timestamp is fixed when the object is
 * constructed, and the other fields are only read here.
 */
package com.belviren.client.event;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestEvent {
	private String eventType;
	private String eventSubtype;
	private Date occurred;
	private String guttId;
	private String contentId;
	private String location;
	private String payload;
	
	public RequestEvent(){
		occurred = new Date();
	}
	
	public String getPayload()
	{
		return payload;
	}
	
	public void appendOpenTag(StringBuffer buffer) {
		buffer.append("<ReqEvent");

		buffer.append(" EventType=\"");
		// StringBuffer writes a null String as the text null, so the type and subtype attributes
		// always appear, even when unset.
		buffer.append(eventType);
		buffer.append("\"");

		buffer.append(" EventSubtype=\"");
		buffer.append(eventSubtype);
		buffer.append("\"");

		buffer.append(" Occurred=\"");
		// The timestamp is formatted in the device's default time zone.
		buffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(occurred));
		buffer.append("\"");

		// Optional attributes are left out entirely when they are null or empty.
		if (guttId != null && guttId.length() > 0) {
			buffer.append(" GUttId=\"");
			buffer.append(guttId);
			buffer.append("\"");
		}

		if (contentId != null && contentId.length() > 0) {
			buffer.append(" ContentId=\"");
			buffer.append(contentId);
			buffer.append("\"");
		}

		if (location != null && location.length() > 0) {
			buffer.append(" Location=\"");
			buffer.append(location);
			buffer.append("\"");
		}

		buffer.append(">");
	}

	public String toXml() {
		StringBuffer buffer = new StringBuffer();

		appendOpenTag(buffer);
		appendPayloadOpen(buffer);
		appendPayload(buffer);
		appendPayloadClose(buffer);
		appendCloseTag(buffer);

		return buffer.toString();
	}

	public void appendCloseTag(StringBuffer buffer)
	{
		buffer.append("</ReqEvent>");
	}
	
	
	public void appendPayloadOpen(StringBuffer buffer)
	{
		buffer.append("<Payload>");
	}
	
	public void appendPayloadClose(StringBuffer buffer)
	{
		buffer.append("</Payload>");
	}
	
	public void appendPayload(StringBuffer buffer)
	{
		buffer.append(getPayload());
	}
	

	@Override
	public String toString() {
		return super.toString() + " " +  toXml();
	}
}
