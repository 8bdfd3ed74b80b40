/*
 * Five message list kinds; SmsMmsLoader sets up a query only for SMS_UNREAD, SMS_SENT and MMS_ALL.
 */
package app.scm.data;

public enum SmsMmsType {
  SMS_ALL, SMS_SENT, SMS_UNREAD, MMS_ALL, MMS_UNREAD
}
