/*
 * A process-wide singleton whose activity must be set through setActivity before any call, since
 * every check, request and dialog uses it; request also casts it to ComponentActivity.
 * requestPermissions checks each permission, then answers at once, asks the caller for a
 * rationale, or calls request. request registers a one-off launcher under a new key, launches it,
 * and unregisters it when the results arrive.
 */
package com.solrebex.digitalkey.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions on the current activity and hands the results back. Permissions
 * already granted answer at once; where Android says a rationale should be shown, the caller is asked
 * for it first, and the request goes on once the rationale was given.
 */
public class PermisoStay {

    public interface IOnRationaleProvided {
        void onRationaleResult();
    }

    public interface IOnPermissionResult {
        void onPermissionResult(ResultSet resultSet);

        void onRationaleRequested(IOnRationaleProvided iOnRationaleProvided, String... permissions);
    }

    public static class ResultSet {
        private final Map<String, Boolean> results;

        ResultSet(Map<String, Boolean> results) {
            this.results = results;
        }

        public boolean isPermissionGranted(String permission) {
            // A permission absent from the map and a null value both read as not granted.
            return Boolean.TRUE.equals(results.get(permission));
        }
    }

    private static final PermisoStay INSTANCE = new PermisoStay();
    /**
     * Gives each registration its own key, so requests that overlap do not share one registry
     * entry.
     */
    private static final AtomicInteger NEXT_REQUEST = new AtomicInteger();
    private Activity activity;

    public static PermisoStay getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(IOnPermissionResult callback, String... permissions) {
        Map<String, Boolean> granted = new HashMap<>();
        boolean rationale = false;
        for (String permission : permissions) {
            granted.put(permission, ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
            // Set when any permission not yet granted is one Android wants a rationale for;
            // granted permissions never set it.
            rationale |= !granted.get(permission) && activity.shouldShowRequestPermissionRationale(permission);
        }
        // With no permissions the map holds no false, so the callback gets an empty ResultSet at
        // once.
        if (!granted.containsValue(false)) {
            callback.onPermissionResult(new ResultSet(granted));
        } else if (rationale) {
            // The request resumes only when the caller runs this callback; otherwise none is made.
            callback.onRationaleRequested(() -> request(callback, permissions), permissions);
        } else {
            request(callback, permissions);
        }
    }

    private void request(IOnPermissionResult callback, String... permissions) {
        // A one-element array lets the result lambda reach the launcher, which is assigned only
        // after register returns.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermisoStay" + NEXT_REQUEST.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                results -> {
                    launcher[0].unregister();
                    callback.onPermissionResult(new ResultSet(results));
                });
        launcher[0].launch(permissions);
    }

    /**
     * A null buttonText falls back to OK; provided runs only when the positive button is pressed.
     */
    public void showRationaleInDialog(String title, String message, String buttonText, IOnRationaleProvided provided) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText != null ? buttonText : "OK", (dialog, which) -> provided.onRationaleResult())
                .show();
    }
}
