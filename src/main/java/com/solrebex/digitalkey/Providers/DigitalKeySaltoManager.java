/*
 * Provides door keys through the JustinBle SDK, and reports every outcome to a delegate that
 * initData supplies. initData fills the static stay data, configuration, context and binary key
 * that the other methods read, so it must run before them. activateKeyWithIndex checks Bluetooth,
 * wraps the binary key in a DigitalKey and starts an unlocking run. It turns the SDK's numeric
 * results and error codes into labels passed to doorAccessGranted or doorAccessRejected. The
 * guest's phone number is kept in SharedPreferences under the selected establishment id, and
 * reloadKeys reports at most one key for the stay's room.
 */
package com.solrebex.digitalkey.Providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblevex.justinmobile.sdk.ble.IJustinBleDigitalKeyRetriever;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBle;
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams;
import com.oblevex.justinmobile.sdk.common.TechnologyVersion;
import com.oblevex.justinmobile.sdk.common.UnlockingMode;
import com.oblevex.justinmobile.sdk.common.UnlockingParams;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.DigitalKey;
import com.oblevex.justinmobile.sdk.model.JustinResult;
import com.solrebex.digitalkey.DigitalKeyProviderInputProtocol;
import com.solrebex.digitalkey.DigitalKeyProviderOutputProtocol;
import com.solrebex.digitalkey.Function.Function_Bluetooth;
import com.solrebex.digitalkey.Model.DigitalKeyEntity;
import com.solrebex.digitalkey.Values.ValuesKey;

import org.json.JSONObject;

import java.util.ArrayList;

public class DigitalKeySaltoManager extends DigitalKeyProviderInputProtocol {

    /**
     * Static, so every instance shares these values and the most recent initData call overwrites
     * them; both stay null until initData parses them.
     */
    public static JSONObject stayData,  configurationDetails;
    public static Context context;
    /**
     * BinaryCode is the raw key text given to DigitalKey and starts as an empty string;
     * STAY_PHONE_SALTO_SAVE is the SharedPreferences file that holds the phone numbers.
     */
    public static String BinaryCode ="", STAY_PHONE_SALTO_SAVE = "STAY_PHONE_SALTO_SAVE";
    /**
     * Receives every result; it is null until initData, so any callback that fires before then
     * throws NullPointerException.
     */
    DigitalKeyProviderOutputProtocol digitalKeyProviderOutputProtocol=null;


    @Override
    public boolean isUserRegistered() {
        // Only null counts as unregistered, so the initial empty string, or a code kept because
        // "binary" was missing, still returns true.
        if (BinaryCode==null)
        {
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void reloadKeys() {
        // The two empty callback objects only fill the parameters: loginWithSuccess never calls
        // them, and it reports to the delegate synchronously.
        loginWithSuccess(new loginSuccess() {
        }, new loginFailed() {
        });
    }

    @Override
    public void activateKeyWithIndex(int i, String formato) throws JustinException {
        // Bluetooth hardware must be present and switched on; otherwise the delegate gets
        // ValuesKey.ERROR_BLUETOOTH_GENERIC and no SDK call is made.
        if (Function_Bluetooth.checkBluetoothHardware() && Function_Bluetooth.checkBluetoothIsEnabled()){
        // Built once per activation, and the retriever below returns this same instance whatever
        // params the SDK passes.
        final DigitalKey digitalKey = new DigitalKey(BinaryCode);
        try {
            // Starts unlocking in STANDARD_MODE with TechnologyVersion V1, and its outcome arrives
            // asynchronously through onSuccess or onFailure.
            JustinBle.getInstance(context).startUnlocking(new IJustinBleDigitalKeyRetriever() {
                @Override
                public DigitalKey retrieve(DigitalKeyRetrieveParams params) {
                    return digitalKey;
                }
            }, new IJustinBleResultAndDiscoverCallbacks() {
                @Override
                public void onSuccess(final JustinResult justinResult) {
                    String descripcion="";
                    // Only result 2 grants access. Results 3, 0, 11, 7 and 27 become the named
                    // labels, and any other value goes through as its decimal text, so result 5 is
                    // reported as "5".
                    if (justinResult.getOpResult() == 3) {
                        descripcion="DK_AUTH_SUCCESS_ACCESS_REJECTED";
                        digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                    } else if (justinResult.getOpResult() == 2) {
                        digitalKeyProviderOutputProtocol.doorAccessGranted();
                    } else if (justinResult.getOpResult() == 0) {
                        descripcion="DK_AUTH_SUCCESS_UNKNOWN_RESULT";
                        digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                    } else if (justinResult.getOpResult() == 11) {
                        descripcion="DK_AUTH_SUCCESS_CANCELLED_KEY";
                        digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                    }  else if (justinResult.getOpResult() == 7) {
                        descripcion="DK_AUTH_SUCCESS_PIN_REQUIRED";
                        digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                    } else if (justinResult.getOpResult() == 27) {
                        descripcion="DK_AUTH_SUCCESS_FINGER_REQUIRED";
                        digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                    } else {
                        descripcion=String.valueOf(justinResult.getOpResult());
                        digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                    }
                }

                @Override
                public void onFailure(JustinException e) {
                    String descripcion="";
                    // Each known SDK error code becomes a DK_ label; an unlisted code goes through
                    // as its decimal text, so 999 is reported as "999".
                    switch (e.getErrorCode()) {
                        case 504:
                            descripcion="DK_FINE_LOCATION_PERMISSION_DENIED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 505:
                            descripcion="DK_FINE_LOCATION_NOT_ENABLED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 501:
                            descripcion="DK_COARSE_LOCATION_PERMISSION_DENIED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 502:
                            descripcion="DK_COARSE_LOCATION_NOT_ENABLED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 400:
                            descripcion="DK_CONNECTION_GENERAL_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 402:
                            descripcion="DK_INCORRECT_MOBILE_KEY_DATA_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 401:
                            descripcion="DK_PROCESS_ALREADY_RUNNING_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 403:
                            descripcion="DK_BLUETOOTH_NOT_SUPPORTED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 404:
                            descripcion="DK_BLUETOOTH_FEATURE_NOT_ENABLED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 405:
                            descripcion="DK_BLUETOOTH_NOT_INITIALIZED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 406:
                            descripcion="DK_DISCONNECTED_GATT_SERVER_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 407:
                            descripcion="DK_OPERATION_CANCELLED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 500:
                            descripcion="DK_BLUETOOTH_SERVICE_NOT_FOUND_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 409:
                            descripcion="DK_NO_SERVICES_FOUND_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 410:
                            descripcion="DK_TIMEOUT_REACHED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 411:
                            descripcion="DK_INVALID_SERVICE_CHARACTERISTICS_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 412:
                            descripcion="DK_INVALID_PROTOCOL_VERSION_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 413:
                            descripcion="DK_INVALID_DATA_RECEIVED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        case 414:
                            descripcion="DK_AUTHENTICATION_FAILED_ERROR";
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                        default:
                            descripcion=String.valueOf(e.getErrorCode());
                            digitalKeyProviderOutputProtocol.doorAccessRejected(descripcion);
                            break;
                    }
                }

                // Discovery tells the delegate nothing, since only onSuccess and onFailure report
                // back.
                @Override
                public void onDeviceFound() {

                }
            }, new UnlockingParams.Builder().unlockingMode(UnlockingMode.STANDARD_MODE).technologyVersion(
                    TechnologyVersion.V1).build());
        }catch (JustinException e){
            // An exception thrown while starting the run is reported synchronously as the raw
            // error code text, with no label mapping.
            e.printStackTrace();
            digitalKeyProviderOutputProtocol.doorAccessRejected(String.valueOf(e.getErrorCode()));
        }
        }else{
            digitalKeyProviderOutputProtocol.doorAccessRejected(ValuesKey.ERROR_BLUETOOTH_GENERIC);
        }
    }

    @Override
    public void deactivateKeyWithIndex(int i, String formato) {
        // Makes no Bluetooth call and reports doorAccessGrantedD straight away.
        digitalKeyProviderOutputProtocol.doorAccessGrantedD();
    }

    @Override
    public void startProcess() {
        // Needs no setup, so completion is reported at once.
        digitalKeyProviderOutputProtocol.startupCompleted();
    }

    @Override
    public boolean isBluetoothEnabled() {
        return Function_Bluetooth.checkBluetoothIsEnabled();
    }

    @Override
    public boolean needsEmailRegistration() {
        return false;
    }

    @Override
    public boolean needsMobilePhoneRegistration() {
        return true;
    }

    @Override
    public boolean needsSMSConfirmation() {
        return false;
    }

    @Override
    public boolean hasMobilePhoneStored() {
        // Any failure below, such as a missing "selectedEstablishment" or a null stayData or
        // context, leaves this empty, so the method answers false.
        String stringPhone="";
        try{
            int idEstablecimiento = stayData.getInt("selectedEstablishment");
            SharedPreferences prefs = context.getSharedPreferences(STAY_PHONE_SALTO_SAVE, Context.MODE_MULTI_PROCESS);
            // The key is the establishment id as text, so establishment 12 reads the entry "12".
            stringPhone = prefs.getString(String.valueOf(idEstablecimiento), "");
        }catch (Exception e){

        }
        if (stringPhone!=null && stringPhone.length()>0){
            return  true;
        }else{
            return false;
        }
    }

    @Override
    public String storedMobilePhone() {
        // Uses the same lookup as hasMobilePhoneStored and returns an empty string when the lookup
        // fails or nothing is stored.
        String stringPhone="";
        try{
            int idEstablecimiento = stayData.getInt("selectedEstablishment");
            SharedPreferences prefs = context.getSharedPreferences(STAY_PHONE_SALTO_SAVE, Context.MODE_MULTI_PROCESS);
            stringPhone = prefs.getString(String.valueOf(idEstablecimiento), "");
        }catch (Exception e){

        }
        return stringPhone;
    }

    @Override
    public boolean needsPermissionLocation() {
        return true;
    }

    @Override
    public boolean needsBlockButtonDesactive() {
        return true;
    }

    @Override
    public void setPhoneNumber(String number) {
        try{
            // getString here and getInt plus String.valueOf in the readers give the same key for
            // an integer field: 12 becomes "12" both ways.
            String idEstablecimiento = stayData.getString("selectedEstablishment");
            SharedPreferences sharedPreferences = context.getSharedPreferences(STAY_PHONE_SALTO_SAVE, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(String.valueOf(idEstablecimiento), number);
            // commit writes synchronously, so the number can be read back as soon as the delegate
            // is told.
            editor.commit();
            // Reached only when nothing above throws, so on failure the delegate is never told and
            // the exception is swallowed.
            digitalKeyProviderOutputProtocol.registrationCompletedPhoneNumber();
        }catch (Exception e){

        }
    }

    @Override
    public void initData(Context contexto, String datosRecibidos, String datosDeConfiguracion, DigitalKeyProviderOutputProtocol delegado) {
        // Set first, so the delegate is in place even if the parsing below fails.
        digitalKeyProviderOutputProtocol=delegado;
        try{
            // Each parse is guarded separately; on bad JSON the static field keeps its previous
            // value, which is null on the first call.
            stayData = new JSONObject(datosRecibidos);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            configurationDetails = new JSONObject(datosDeConfiguracion);
        }catch (Exception e){
            e.printStackTrace();
        }
        context=contexto;
        try {
            // If stayData is null or has no "binary" field, the exception is caught and BinaryCode
            // keeps its previous value.
            BinaryCode=stayData.getString("binary");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean setbluetoothAtive() {
        // Uses the static context from initData.
        return Function_Bluetooth.enabledBluetooth(context);
    }

    /**
     * Has no methods; loginWithSuccess takes an instance but never uses it.
     */
    public interface loginSuccess {

    }

    /**
     * Has no methods and, like loginSuccess, is ignored by loginWithSuccess.
     */
    public interface loginFailed {

    }

    /**
     * Reports the stay's key to the delegate: one key for the stay's room while the stay holds a
     * binary key, none otherwise.
     */
    public void loginWithSuccess(loginSuccess success, loginFailed failed) {
        ArrayList<DigitalKeyEntity> keys = new ArrayList<>();
        // With no binary code or no stay data, an empty list is still reported, so the delegate
        // always hears back.
        if (BinaryCode != null && BinaryCode.length() > 0 && stayData != null) {
            ArrayList<String> doors = new ArrayList<>();
            // optString gives an empty string for a missing field, and the room serves both as the
            // key's name and as its only door.
            doors.add(stayData.optString("room"));
            keys.add(new DigitalKeyEntity("SALTO", stayData.optString("room"), stayData.optString("checkout"),
                    stayData.optString("checkin"), doors));
        }
        digitalKeyProviderOutputProtocol.reloadKeysCompleted(keys);
    }

}
