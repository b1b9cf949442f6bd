/* Stand-in for Firebase's start-up provider (served only for AndroidX): at app start it makes the push token when none is kept and starts the app's INSTANCE_ID_EVENT services, as the platform does. */
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // No FirebaseApp is set up here, unlike Firebase's provider, which initializes it from the
        // app's resources.
        if (FirebaseInstanceId.getInstance().loadOrCreate(getContext())) {
            Intent event = new Intent(FirebaseInstanceIdService.ACTION).setPackage(getContext().getPackageName());
            for (ResolveInfo info : getContext().getPackageManager().queryIntentServices(event, 0))
                getContext().startService(new Intent(event).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
