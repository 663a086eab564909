/*
 * Bridges a WebView page to a native digital-key provider. Page scripts call the
 * @JavascriptInterface methods. initializeWithStayData must run first: it gets the provider class
 * from DigitalKeyProviderFactory, creates an instance and hands this object to it as its output
 * protocol. Requests are forwarded to that provider. Answers, whether query results or provider
 * callbacks, are wrapped by createJson as a function and value pair and pushed back through loadJS
 * as a call to the page's resultInitData. Permission and settings checks are answered from Android
 * APIs without the provider.
 */
package com.solrebex.digitalkey;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.solrebex.digitalkey.Function.Function_Location;
import com.solrebex.digitalkey.Model.DigitalKeyEntity;
import com.solrebex.digitalkey.Providers.DigitalKeyProviderFactory;
import com.solrebex.digitalkey.permissions.PermisoStay;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalKeyModule implements DigitalKeyProviderOutputProtocol {

    Context mContext;
    /**
     * Set by initializeWithStayData. The forwarding methods below call it without a null check, so
     * that call must have succeeded first.
     */
    public DigitalKeyProviderInputProtocol provider;
    WebView mWebview;
    /**
     * Provider name from the last init params that carried one. It is empty until such params
     * arrive and is compared on each later init to decide whether to reuse the provider.
     */
    public String providerKEY = "";

    /**
     * Set to this module on every initializeWithStayData call and passed to the provider, so the
     * provider's callbacks land in the methods below.
     */
    public DigitalKeyProviderOutputProtocol digitalKeyProviderOutputProtocol;

    public DigitalKeyModule(Context mContext, WebView wv) {
        this.mContext = mContext;
        this.mWebview=wv;
        // The cast requires the context to be an Activity; the permission helper singleton is
        // bound to it for later requests.
        PermisoStay.getInstance().setActivity(((Activity) mContext));
    }

    public void loadJS(String js)
    {
        // JavaScript-interface methods run off the UI thread, while WebView calls must run on it,
        // so evaluation is posted to the view's thread; the value returned by the script is only
        // logged.
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                mWebview.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("DIGITALKEY", " recive value" + s);
                    }
                });
            }
        });
    };
    @JavascriptInterface
    public void initializeWithStayData(String stay, String params,String z) {
        boolean reinicializar=true;
        digitalKeyProviderOutputProtocol = this;

        // The current provider is reused when the same provider key is received again
        try {
            // Example: params {"provider":"A"} with an empty key sets the key to A and keeps
            // reinicializar true. A second call with A clears it, so the existing provider is
            // reused, while B forces a new one. Params that are not JSON, or that lack provider,
            // leave both the key and the flag unchanged, so a new provider is built.
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("provider")) {
                if(providerKEY.length()>0 && providerKEY.equals(jsonObject.getString("provider"))){
                    reinicializar=false;
                }
                providerKEY=jsonObject.getString("provider");
            }
        } catch (Exception e) {

        }

        try {
            String result = "";
            // Reuse path: initData runs again on the same instance with the new stay and params.
            if(provider!=null && reinicializar==false) {
                provider.initData(mContext, stay, params, digitalKeyProviderOutputProtocol);
                result = createJson("initialized", String.valueOf(1));
                loadJS("resultInitData(" + result + ")");
            }
            else {
                Class clase = DigitalKeyProviderFactory.createKeyManagerWithStayData(mContext, stay, params);
                if (clase != null) {
                    // The class must subclass DigitalKeyProviderInputProtocol and have an
                    // accessible no-argument constructor; otherwise the exception is caught below
                    // and initialization reports -1.
                    provider = (DigitalKeyProviderInputProtocol) clase.asSubclass(DigitalKeyProviderInputProtocol.class).newInstance();
                    provider.initData(mContext, stay, params, digitalKeyProviderOutputProtocol);
                    result = createJson("initialized", String.valueOf(1));
                    loadJS("resultInitData(" + result + ")");
                } else {
                    // A null class means the factory matched no provider.
                    result = createJson("initialized", String.valueOf(-1));
                    loadJS("resultInitData(" + result + ")");
                }
            }
        }catch (Exception exc)
        {
            // Any failure, including one thrown from initData, is reported to the page as
            // initialized -1 rather than propagated.
            String result = createJson("initialized", String.valueOf(-1));
            loadJS("resultInitData("+result+")");
        }




    }

    /**
     * Example: createJson("initialized", "1") yields {"function":"initialized","value":"1"}, which
     * loadJS sends as resultInitData({...}). The value is always a string, even when it holds
     * JSON. With null data, org.json drops the value key and leaves only function.
     */
    public String createJson(String function,String data)
    {
        JSONObject jresult = new JSONObject();
        try {
            jresult.put("function", function);
            jresult.put("value", data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jresult.toString();
    }
    /**
     * These setters and actions only forward to the provider and send nothing back themselves; any
     * result comes through the provider's output callbacks.
     */
    @JavascriptInterface
    public void setInvitationCode(String code) {
        provider.setInvitationCode(code);
    }

    @JavascriptInterface
    public void setEmail(String email) {
            provider.setEmail(email);

    }

    @JavascriptInterface
    public void setPhoneNumber(String phoneNumber) {
            provider.setPhoneNumber(phoneNumber);

    }

    @JavascriptInterface
    public void setSMSCode(String code) {
            provider.setSMSCode(code);

    }

    @JavascriptInterface
    public void resendSMSCode() {
            provider.resendSMSCode();
    }

    @JavascriptInterface
    public void startProcessWithCallback() {
            provider.startProcess();
    }


    /**
     * Sends the same registrationCompleted 1 message as registrationCompleted, so the page cannot
     * tell the two apart.
     */
    @JavascriptInterface
    public void firstStepRegistrationCompleted()
    {
        String result = createJson("registrationCompleted", String.valueOf(1));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void registrationCompleted()
    {
        String result = createJson("registrationCompleted", String.valueOf(1));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void registrationFailed(String errorCode)
    {
        // Failure reuses the registrationCompleted function name with value 0; errorCode is not
        // included in the message.
        String result = createJson("registrationCompleted", String.valueOf(0));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void bleNeedsPermissions() {
        isDeviceAbleToManageKeys();
    }

    @JavascriptInterface
    public void CheckActiveBluetoothPermissons(String data) {
        String result = "";
        // Runtime Bluetooth permissions exist from Android 12 (S) onward, so older versions report
        // 1 without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(Function_Location.hasBluetoothPermissions(mContext))
            {
                result  = createJson("CheckActiveBluetoothPermissons", String.valueOf(1));
            }
            else
            {
                result  = createJson("CheckActiveBluetoothPermissons",String.valueOf(0));
            }

        }
        else
        {
            result  = createJson("CheckActiveBluetoothPermissons",String.valueOf(1));
        }

        loadJS("resultInitData("+result+")");

    }
    @JavascriptInterface
    public void checkActiveLocationPermissons(String data) {
        String result = "";

        if(Function_Location.hasLocationPermissions(mContext))
        {
            result  = createJson("checkActiveLocationPermissons",String.valueOf(1));
        }
        else
        {
            result  = createJson("checkActiveLocationPermissons",String.valueOf(0));
        }
        loadJS("resultInitData("+result+")");

    }
    /**
     * Fixed at true, so isDeviceAbleToManageKeys(String) always reports isAble 1; its string
     * argument is only logged.
     */
    public boolean isDeviceAbleToManageKeys() {
        return true;
    }

    @JavascriptInterface
    public void isDeviceAbleToManageKeys(String nada) {
        Log.d("DIGITALKEY"," isDeviceAbleToManageKeys value: "+nada);
        String result = createJson("isAble", String.valueOf(isDeviceAbleToManageKeys()? 1 : 0));
        Log.d("DIGITALKEY"," isDeviceAbleToManageKeys script: "+ result);
        loadJS("resultInitData("+result+")");

    }

    @JavascriptInterface
    public void activateKeyWithIndex(int idx) throws JustinException {
        // The provider receives null as the second argument; a JustinException it throws is not
        // caught here.
        provider.activateKeyWithIndex(idx, null);
    }
    @JavascriptInterface
    public void deactivateKeyWithIndex(int idx) {
        provider.deactivateKeyWithIndex(idx, null);
    }
    @JavascriptInterface
    public void getKeysWithCallback() {
            provider.reloadKeys();
    }
    @JavascriptInterface
    public void isUserRegistered(String nada) {
        // The base provider class returns false, so this reports 0 unless the provider overrides
        // it.
        int valor=provider.isUserRegistered() ? 1 : 0;
        Log.d("DIGITALKEY","isUserRegistered native: "+valor);
        String result = createJson("isRegistered", String.valueOf(valor));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void needsMobilePhoneRegistration(String nada) {
        String result = createJson("needsMobilePhone", String.valueOf(provider.needsMobilePhoneRegistration() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void storedMobilePhoneWithCallback(String nada) {
        // The phone number itself is the value; with the base class default of null, the message
        // carries no value key.
        String result = createJson("mobilePhone", provider.storedMobilePhone());
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void hasMobilePhoneStored(String nada) {
        String result = createJson("hasMobilePhone", String.valueOf(provider.hasMobilePhoneStored() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void needsEmailRegistration(String nada) {
        String result = createJson("needsEmail", String.valueOf(provider.needsEmailRegistration() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void needsBlockButtonDesactive(String nada) {
        String result = createJson("isBlock", String.valueOf(provider.needsBlockButtonDesactive() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void needsSMSConfirmation(String nada) {
        String result = createJson("needsSMS", String.valueOf(provider.needsSMSConfirmation() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void isBluetoothEnabled(String nada) {
        String result = createJson("isEnabled", String.valueOf(provider.isBluetoothEnabled() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void setbluetoothAtive(String nada) {
        String result = createJson("bluetoothActive", String.valueOf(provider.setbluetoothAtive() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void needsPermissionLocation(String nada) {
        String result = createJson("isPermission", String.valueOf(provider.needsPermissionLocation() ? 1 : 0 ));
        loadJS("resultInitData("+result+")");
    }

    @JavascriptInterface
    public void isLocationServicesAvailable(String nada) {
        String result = "";
        int locationMode = 0;
        try {
            // If the setting is missing, the mode stays 0, which equals LOCATION_MODE_OFF, so the
            // result is 0.
            locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        boolean isLocationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        boolean isCoarsePermissionChecked = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean isFinePermissionChecked = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // Needs location switched on and at least one of coarse or fine permission. For example,
        // on with only coarse granted gives 1, while off with both granted gives 0.
        if (isLocationEnabled) {
            if (isCoarsePermissionChecked || isFinePermissionChecked ) {
                result = createJson("isLocationServicesAvailable", String.valueOf(1));
            } else {
                result = createJson("isLocationServicesAvailable", String.valueOf(0));
            }
        }
        else {
            result = createJson("isLocationServicesAvailable", String.valueOf(0));
        }

        loadJS("resultInitData("+result+")");
    }


    @JavascriptInterface
    public void showLocationPermissons(String nada){
        // The answer is sent from the permission callback, not when this method returns; the
        // request covers both coarse and fine location.
        PermisoStay.getInstance().requestPermissions(new PermisoStay.IOnPermissionResult() {
            @Override
            public void onPermissionResult(PermisoStay.ResultSet resultSet) {
                String result = "";

                // Both permissions must be granted for 1, so coarse alone gives 0, unlike
                // isLocationServicesAvailable, which accepts either.
                if(resultSet.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
                        && resultSet.isPermissionGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION))
                {
                    Log.d("DIGITALKEY","DK Tiene permiso localizaci\u00f3n");
                    result = createJson("responseShowLocationPermissons", String.valueOf(1));
                }
                else
                {
                    result= createJson("responseShowLocationPermissons", String.valueOf(0));
                    Log.d("DIGITALKEY", "DK No Tiene permiso localizaci\u00f3n");

                }
                String script="resultInitData("+result+")";
                loadJS(script);
            }
            @Override
            public void onRationaleRequested(PermisoStay.IOnRationaleProvided iOnRationaleProvided, String... strings) {
                PermisoStay.getInstance().showRationaleInDialog("Title", "Message", null, iOnRationaleProvided);
            }
        }, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);


    }
    @JavascriptInterface
    public void showBluetoothPermissons(String result){

        // Requests the three Bluetooth permissions. The outcome is logged when BLUETOOTH_SCAN is
        // granted, and this method sends no resultInitData message.
        PermisoStay.getInstance().requestPermissions(new PermisoStay.IOnPermissionResult() {
            @Override
            public void onPermissionResult(PermisoStay.ResultSet resultSet) {
                if(resultSet.isPermissionGranted(android.Manifest.permission.BLUETOOTH_SCAN))
                {
                    Log.d("PERMISSION","isPermissionGranted");
                }

            }
            @Override
            public void onRationaleRequested(PermisoStay.IOnRationaleProvided iOnRationaleProvided, String... strings) {

                Log.d("PERMISSION","BEFORE DIALOG");
                PermisoStay.getInstance().showRationaleInDialog("Title", "Message", null, iOnRationaleProvided);

            }
        }, android.Manifest.permission.BLUETOOTH_SCAN,android.Manifest.permission.BLUETOOTH_CONNECT,android.Manifest.permission.BLUETOOTH_ADVERTISE);

    }

    @JavascriptInterface
    public void openSettingLocation(String nada){
        // Reports 1 as soon as startActivity returns, whatever the user later changes in the
        // settings screen; openSettingTime does the same for date settings.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(intent);
        String result = "";
        result = createJson("openSettingLocation", String.valueOf(1));
        loadJS("resultInitData("+result+")");
    }
    @JavascriptInterface
    public void openSettingTime(String nada){
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        mContext.startActivity(intent);
        String result = "";
        result = createJson("openSettingTime", String.valueOf(1));
        loadJS("resultInitData("+result+")");
    }


    /**
     * Output-protocol callbacks from the provider begin here; each maps one event to a function
     * name and value for resultInitData.
     */
    @Override
    @JavascriptInterface
    public void startupCompleted(){

        String result = createJson("startupCompleted", String.valueOf(1));
        loadJS("resultInitData("+result+")");

    }
    @Override
    @JavascriptInterface
    public void registrationCompletedPhoneNumber(){
        String result = createJson("registrationCompletedPhoneNumber", String.valueOf(1));
        loadJS("resultInitData("+result+")");

    }
    @Override
    @JavascriptInterface
    public void startupCompletedFailed(){

        // Failure shares the startupCompleted name with value -1, so the page tells success from
        // failure by the value alone.
        String result = createJson("startupCompleted", String.valueOf(-1));
        loadJS("resultInitData("+result+")");

    }

    @Override
    @JavascriptInterface
    public void startupCompletedFailedError(String text)
    {
        // The error text is passed through unchanged as the value.
        String result = createJson("startupCompletedFailedError", text);
        loadJS("resultInitData("+result+")");

    }

    @Override
    @JavascriptInterface
    public void startupCompletedFailedInvitationCode()
    {
        // The invitation-code outcome uses startupCompletedInvitationCode: -1 here, 1 on success,
        // and the error text in a separate function name.
        String result = createJson("startupCompletedInvitationCode", String.valueOf(-1));
        loadJS("resultInitData("+result+")");

    }
    @Override
    @JavascriptInterface
    public void startupCompletedInvitationCode()
    {
        String result = createJson("startupCompletedInvitationCode", String.valueOf(1));
        loadJS("resultInitData("+result+")");

    }

    @Override
    @JavascriptInterface
    public void startupCompletedFailedErrorInvitationCode(String text)
    {

        String result = createJson("startupCompletedFailedErrorInvitationCode", text);
        loadJS("resultInitData("+result+")");

    }

    @Override
    @JavascriptInterface
    public void doorAccessGranted() {

        // doorAccessGranted and doorAccessRejected share doorAccessCompletedCallback, with 1 on
        // success and the rejection text otherwise. The D variants do the same under
        // doorAccessDCompletedCallback.
        String result = createJson("doorAccessCompletedCallback", String.valueOf(1));
        loadJS("resultInitData("+result+")");
    }

    @Override
    @JavascriptInterface
    public void doorAccessGrantedD() {

        Log.d("DIGITALKEY",  " doorAccessGrantedD doorAccessGrantedD: ");
        String result = createJson("doorAccessDCompletedCallback", String.valueOf(1));
        loadJS("resultInitData("+result+")");
    }

    @Override
    @JavascriptInterface
    public void doorAccessRejected(String texto) {

        String result = createJson("doorAccessCompletedCallback", texto);
        loadJS("resultInitData("+result+")");
    }

    @Override
    @JavascriptInterface
    public void doorAccessRejectedD(String texto) {

        String result = createJson("doorAccessDCompletedCallback", texto);
        loadJS("resultInitData("+result+")");
    }

    @Override
    @JavascriptInterface
    public void reloadKeysCompleted(ArrayList<DigitalKeyEntity> DigitalKeyEntityArrayList)
    {
        Gson gson= new Gson();
        // Gson turns the key list into a JSON array string, which is then sent as a string value,
        // so the page must parse it a second time, as in value "[{...},{...}]".
        String arrayLocks=gson.toJson(DigitalKeyEntityArrayList);
        String result = createJson("reloadKeysCompleted", arrayLocks);
        loadJS("resultInitData("+result+")");
    }

    @Override
    @JavascriptInterface
    public void reloadKeysFailed(String text)
    {
        String result = createJson("reloadKeysFailed", text);
        loadJS("resultInitData("+result+")");
    }

}
