package notifications;

/**
 * One notification of NotificationActivity's list: its type, text and date (yyyy-MM-dd).
 */
public final class NotificationItem {
    public final String type;
    public final String content;
    public final String date;

    public NotificationItem(String type, String content, String date) {
        this.type = type;
        this.content = content;
        this.date = date;
    }
}
