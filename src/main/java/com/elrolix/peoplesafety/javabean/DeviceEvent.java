/*
 * Defines the Room row for one stored message in the msgLog table. Room reads and writes each
 * column through the matching getter and setter, and the column names come from the ColumnInfo
 * annotations rather than from the Java field names. The message id is the only key, so saving a
 * second message with the same id refers to the same row.
 */
package com.elrolix.peoplesafety.javabean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A received push or in-app message, stored in the msgLog table by its message id. body holds the
 * message payload (usually JSON text); notifyId is the id of the notification shown for it.
 */
@Entity(tableName = "msgLog")
public class DeviceEvent {

    /**
     * Starts non-null because Room requires a non-null primary key. Every row whose id is never
     * set shares this one default key, so a second such row clashes with the first.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "msg_id")
    private String id = "";

    /** Message type, e.g. SAFETY_ALARM, VIDEO_CALL. */
    @ColumnInfo(name = "msg_type")
    private String event;

    /**
     * The name in each ColumnInfo is the stored column, so renaming the Java field leaves the
     * table as it is. Changing a name value changes the schema, and existing data then needs a
     * migration.
     */
    @ColumnInfo(name = "msg_body")
    private String body;

    @ColumnInfo(name = "msg_from")
    private String from;

    @ColumnInfo(name = "msg_time")
    private String time;

    @ColumnInfo(name = "msg_receiver")
    private String receiver;

    /**
     * A primitive int, so a message with no notification shown reads as 0 here.
     */
    @ColumnInfo(name = "notify_id")
    private int notifyId;

    /**
     * Starts at 0 and changes only through setClickCount; nothing in this class counts the clicks
     * itself.
     */
    @ColumnInfo(name = "click_count")
    private int clickCount;

    @ColumnInfo(name = "msg_origin")
    private String origin;

    @ColumnInfo(name = "msg_subject")
    private String subject;

    @ColumnInfo(name = "msg_text")
    private String text;

    /**
     * Room needs these public accessors for the private fields; removing one breaks mapping of
     * that column.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Prints every column, including the full body and text, so one log line can be as long as the
     * message payload.
     */
    @Override
    public String toString() {
        return "DeviceEvent{" +
                "id='" + id + '\'' +
                ", event='" + event + '\'' +
                ", body='" + body + '\'' +
                ", from='" + from + '\'' +
                ", time='" + time + '\'' +
                ", receiver='" + receiver + '\'' +
                ", notifyId=" + notifyId +
                ", clickCount=" + clickCount +
                ", origin='" + origin + '\'' +
                ", subject='" + subject + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
