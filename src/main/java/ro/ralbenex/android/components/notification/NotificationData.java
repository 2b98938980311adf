/*
 * Holds the content and display settings of one notification. The constructor takes the title,
 * text, category and contextual id. It fills in fixed defaults for importance, priority and lock
 * screen visibility, and derives a notification id from the category. On API 26 and later it also
 * sets the GENERAL channel. Equality and hashing use only the four constructor strings, so two
 * instances with the same content are equal even when their ids differ.
 */
package ro.ralbenex.android.components.notification;

import android.annotation.SuppressLint;
import android.os.Build;

import equotes.cme.android.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ro.ralbenex.CVSApplication;

public final class NotificationData {
    private final CharSequence styledTitle;
    private final CharSequence styledText;
    private final String text;
    private final String title;
    /**
     * Names the alarm, order or position that the notification's buttons act on; it may be empty.
     */
    private final String contextualId;
    private final String categoryId;
    private final int importance;
    private int notificationId;
    @SuppressLint({"InlinedApi"})
    private int priority;
    /**
     * Left null below API 26, where the constructor doesn't set it.
     */
    public String channelId;
    public CharSequence channelName;
    private int lockScreenVisibility;

    /**
     * Blank means empty or whitespace only. contextualId isn't checked, so a notification without
     * one still counts as complete.
     */
    public final boolean isIncomplete() {
        return StringsKt.isBlank(this.categoryId) || StringsKt.isBlank(this.title) || StringsKt.isBlank(this.text);
    }

    public final void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String toString() {
        return "NotificationData(contentTitle=" + this.title + ", contentText=" + this.text + ", categoryId=" + this.categoryId + ", contextualId=" + this.contextualId + ")";
    }

    /**
     * Example: if the string hashes of title, text, category and contextual id are 1, 2, 3 and 4,
     * the result is ((1*31+2)*31+3)*31+4 = 31810. The notification id and the styled fields play
     * no part.
     */
    public int hashCode() {
        String value = this.title;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.text;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.categoryId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.contextualId;
        return result + (value != null ? value.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NotificationData) {
                NotificationData data = (NotificationData)other;
                // Compares the same four fields as hashCode, so equal objects always have equal
                // hashes.
                if (Intrinsics.areEqual(this.title, data.title) && Intrinsics.areEqual(this.text, data.text) && Intrinsics.areEqual(this.categoryId, data.categoryId) && Intrinsics.areEqual(this.contextualId, data.contextualId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final CharSequence getStyledTitle() {
        return this.styledTitle;
    }

    public final CharSequence getStyledText() {
        return this.styledText;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final int getLockScreenVisibility() {
        return this.lockScreenVisibility;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContextualId() {
        return this.contextualId;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    public final int getImportance() {
        return this.importance;
    }

    public NotificationData(String contentTitle,
                            String contentText,
                            String categoryId,
                            String contextualId) {
        Intrinsics.checkParameterIsNotNull(contentTitle, "contentTitle");
        Intrinsics.checkParameterIsNotNull(contentText, "contentText");
        Intrinsics.checkParameterIsNotNull(categoryId, "categoryId");
        Intrinsics.checkParameterIsNotNull(contextualId, "contextualId");
        this.title = contentTitle;
        this.text = contentText;
        this.categoryId = categoryId;
        this.contextualId = contextualId;
        // Until setNotificationId is called, every notification of one category gets the same id:
        // the hash of the category string.
        this.notificationId = this.categoryId.hashCode();
        this.importance = 2;
        // The styled fields start out as the plain strings; nothing here styles them.
        this.styledTitle = (CharSequence)this.title;
        this.styledText = (CharSequence)this.text;
        this.priority = 5;
        this.lockScreenVisibility = 1;
        if (Build.VERSION.SDK_INT >= 26) {
            this.channelId = NotificationCategory.GENERAL.name();
            // The channel name is the localized general text from the application resources.
            String generalName = CVSApplication.getInstance().getString(R.string.id_text_general);
            Intrinsics.checkExpressionValueIsNotNull(generalName, "CVSApplication.getInstan\u2026R.string.id_text_general)");
            this.channelName = (CharSequence)generalName;
        }

    }
}
