// Stand-in for androidx.core.app.NotificationCompat (androidx core), which no registry here serves:
// it builds a real android.app.Notification through the framework's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** The channel id. */
        public Builder a(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        /** The small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public Builder a(long[] pattern) {
            return setVibrate(pattern);
        }

        public Builder setLights(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder a(int argb, int onMs, int offMs) {
            return setLights(argb, onMs, offMs);
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder a(Bitmap icon) {
            return setLargeIcon(icon);
        }

        /** The title. */
        public Builder c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** The text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        public Builder a(BigTextStyle style) {
            return setStyle(style);
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder a(Uri sound) {
            return setSound(sound);
        }

        /** The intent sent when the notification is tapped. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Auto-cancel. */
        public Builder a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Show-when. */
        public Builder b(boolean show) {
            builder.setShowWhen(show);
            return this;
        }

        public Notification build() {
            return builder.build();
        }

        public Notification a() {
            return build();
        }
    }

    public static class BigTextStyle {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** The big text. */
        public BigTextStyle a(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
