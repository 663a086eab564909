/*
 * Builds the low-importance notification shown while scanning for a door. create first registers
 * the "unlock" channel and then builds the notification on it with notificationBuilder, which sets
 * a red accent and a stock icon.
 */
package com.solrebex.digitalkey.Providers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

public final class UnlockNotification {

	/**
	 * Private so the class cannot be instantiated; all its methods are static.
	 */
	private UnlockNotification() {

	}

	/**
	 * Creates the notification shown while scanning for the door.
	 *
	 * @param context Context
	 *
	 * @return {@link Notification}
	 */
	public static Notification create(final Context context) {

		// Must equal the channel id in createNotificationChannel, since the two are separate
		// literals and a mismatch posts to a channel that was never created.
		final String channelKey = "unlock";

		// Runs on every call; Android accepts a repeat registration of an existing channel id.
		createNotificationChannel(context);

		// VISIBILITY_SECRET keeps the notification off the lock screen, and setOnlyAlertOnce stops
		// updates from alerting again.
		return notificationBuilder(context, channelKey).setContentTitle("Scanning Door")
				.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("Scanning Door")).setOnlyAlertOnce(true)
				.setVisibility(NotificationCompat.VISIBILITY_SECRET).build();
	}

	private static void createNotificationChannel(final Context context) {
		final String channelKey = "unlock";
		final String channelName = "Stay";
		final NotificationChannel channel = new NotificationChannel(channelKey, channelName, NotificationManager.IMPORTANCE_LOW);

		// Throws NullPointerException if the context cannot supply a NotificationManager.
		final NotificationManager notificationManager = Objects.requireNonNull(context.getSystemService(NotificationManager.class));
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * Public so callers can build further notifications with the same color and icon on any
	 * channel id.
	 */
	public static NotificationCompat.Builder notificationBuilder(final Context context, final String channelKey) {
		return new NotificationCompat.Builder(context, channelKey)
				.setColor(Color.RED)
				.setSmallIcon(android.R.drawable.stat_notify_error);
	}
}
