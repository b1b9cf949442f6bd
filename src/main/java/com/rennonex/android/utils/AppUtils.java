/*
 * Converts date strings between the server's forms and the display forms through static
 * SimpleDateFormat instances in the US locale and the default time zone, and hands files to viewer
 * apps. Format conversions go through convert, which returns the input unchanged when it does not
 * match the expected pattern. Day stepping goes through addDays. File opening builds a content URI
 * through FileProvider, falls back to a file URI, and starts a chooser.
 */
package com.rennonex.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends and the screens show them, and opening downloaded files.
 */
public class AppUtils {

    /** The server's dates, e.g. 2024-03-01. */
    public static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** Dates as the calendar shows them, e.g. 01 Mar 2024. */
    public static final DateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    private static final DateFormat slashDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private static final DateFormat serverDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateFormat readableDateTimeFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);

    /**
     * Formatted in the device's default time zone, as the format sets none.
     */
    public static String getTodayIso() {
        return isoDateFormat.format(new Date());
    }

    /**
     * For example, nextDay("2024-02-28") gives "2024-02-29" and nextDay("2024-12-31") gives
     * "2025-01-01", as Calendar carries over into the month and year.
     */
    public static String nextDay(String isoDate) {
        return addDays(isoDate, 1);
    }

    public static String previousDay(String isoDate) {
        return addDays(isoDate, -1);
    }

    /** The ISO date in displayDateFormat; text that is no ISO date comes back unchanged. */
    public static String toDisplayDate(String isoDate) {
        return convert(isoDate, isoDateFormat, displayDateFormat);
    }

    /** The ISO date as dd/MM/yyyy; text that is no ISO date comes back unchanged. */
    public static String toSlashDate(String isoDate) {
        return convert(isoDate, isoDateFormat, slashDateFormat);
    }

    public static String getTodaySlash() {
        return slashDateFormat.format(new Date());
    }

    /** A server time stamp (yyyy-MM-dd HH:mm:ss) as e.g. "01 Mar 2024, 02:05 PM". */
    public static String toReadableDateTime(String serverDateTime) {
        return convert(serverDateTime, serverDateTimeFormat, readableDateTimeFormat);
    }

    /** The time now, in the toReadableDateTime form. */
    public static String getNowReadable() {
        return readableDateTimeFormat.format(new Date());
    }

    /**
     * Parses the date into a default-time-zone Calendar and adds the days. When the text is null
     * or does not parse, the calendar keeps the current time, so the result is today moved by the
     * days.
     */
    private static String addDays(String isoDate, int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(isoDateFormat.parse(isoDate));
        } catch (ParseException | NullPointerException e) {
            AppUtils2.logException(e);
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return isoDateFormat.format(calendar.getTime());
    }

    /**
     * Null gives an empty string. The lenient default parser reads only a prefix that matches the
     * pattern and rolls out-of-range fields over, so "2024-03-01T10:00" converts to "01 Mar 2024"
     * and "2024-02-30" to "01 Mar 2024".
     */
    private static String convert(String text, DateFormat from, DateFormat to) {
        if (text == null)
            return "";
        try {
            return to.format(from.parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * The title heads the chooser.
     */
    public static void openPdf(File file, String title, Context context) {
        openFile(context, file, "application/pdf", title);
    }

    public static void openAudio(Context context, File file) {
        openFile(context, file, "audio/*", file.getName());
    }

    public static void sendEmail(Context context, String address) {
        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle mailto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        context.startActivity(Intent.createChooser(intent, address));
    }

    /**
     * Offers the apps that view the type. The file goes out through the app's FileProvider
     * (authority "<package>.provider"), or as a file URI where that provider does not cover it.
     */
    private static void openFile(Context context, File file, String type, String title) {
        Uri uri;
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider is configured to share; the file URI is used then.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (RuntimeException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Lets the chosen viewer read the content URI without holding a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Lets the chooser start from a context that is not an Activity, such as an application
        // context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
