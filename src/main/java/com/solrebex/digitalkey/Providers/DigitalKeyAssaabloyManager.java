/*
 * Connects the mobile keys SDK to the app's provider input protocol and sends each outcome back
 * through the output protocol given to initData. initData must come first: it parses the stay
 * data, initializes the SDK singleton once and registers this object for reader connection events.
 * startProcess and setInvitationCode lead to SDK transactions that end in this object's
 * transaction callbacks, which report endpoint setup status. activateKeyWithIndex starts
 * foreground scanning, and onReaderConnectionClosed turns the lock's status byte into a granted or
 * rejected report. Context and stay data are static, so all instances share them.
 */
package com.solrebex.digitalkey.Providers;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.solrebex.digitalkey.DigitalKeyProviderInputProtocol;
import com.solrebex.digitalkey.DigitalKeyProviderOutputProtocol;
import com.solrebex.digitalkey.Function.Function_Bluetooth;
import com.solrebex.digitalkey.Function.Function_Time;
import com.solrebex.digitalkey.Model.DigitalKeyEntity;
import com.solrebex.digitalkey.Values.ValuesKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the caller's entry point and also the reader connection listener, lock-in-range
 * listener and transaction callback that the SDK calls back into.
 */
public class DigitalKeyAssaabloyManager extends DigitalKeyProviderInputProtocol implements MobileKeysApiFacade, ReaderConnectionListener,
        ClosestLockTrigger.LockInRangeListener,MobileKeysCallback,MobileKeysApiFactory {

    /**
     * Null until initData runs, and most methods report through it, so calling them earlier throws
     * a NullPointerException.
     */
    DigitalKeyProviderOutputProtocol digitalKeyProviderOutputProtocol = null;

    private ClosestLockTrigger closestLockTrigger;
    private MobileKeys mobileKeys;
    private MobileKeysApi mobileKeysFactory;

    private ReaderConnectionController readerConnectionController;
    private ReaderConnectionCallback readerConnectionCallback;

    private ScanConfiguration scanConfiguration;
    /**
     * Static, so an initData call on any instance replaces the stay data and context seen by all
     * instances.
     */
    public static JSONObject stayData = null;
    public static String BinaryCode = "";
    public static Context context = null;

    public DigitalKeyAssaabloyManager(){
    }

    /**
     * Maps the SDK error code to the string code sent to the output protocol; any code without its
     * own case falls to ERROR_DIGITALKEY_API.
     */
    private String getErrorCodeMobileKey(MobileKeysException mobileKeysException){
        String mensaje = "";
        MobileKeysApiErrorCode mobileKeysApiErrorCode = mobileKeysException.getErrorCode();

        switch (mobileKeysApiErrorCode){
            case DEVICE_NOT_ELIGIBLE:
                mensaje = "DK_ERROR_CODE_DEVICE_NOT_ELIGIBLE";
                break;
            case ENDPOINT_NOT_SETUP:
                mensaje = "DK_ERROR_CODE_ENDPOINT_NOT_SETUP";
                break;
            case INTERNAL_ERROR:
                mensaje = "DK_ERROR_CODE_INTERNAL";
                break;
            case VAULT_CORRUPT:
                mensaje = "DK_VAULT_CORRUPT";
                break;
            case SDK_INCOMPATIBLE:
                mensaje = "DK_ERROR_CODE_SDK_INCOMPATIBLE";
                break;
            case SDK_BUSY:
                mensaje = "DK_ERROR_CODE_SDK_BUSY";
                break;
            case SERVER_UNREACHABLE:
                mensaje = "DK_ERROR_CODE_SERVER_UNREACHABLE";
                break;

            case DEVICE_SETUP_FAILED:
                mensaje = "DK_ERROR_CODE_DEVICE_SETUP_FAILED";
                break;

            case INVALID_INVITATION_CODE:
                mensaje = "DK_ERROR_CODE_INVALID_INVITATION_CODE";
                break;

            default:
                mensaje = "ERROR_DIGITALKEY_API";

        }

        return  mensaje;
    }


    /**
     * Either location grant is enough. It reads the static context, so initData must have set it
     * first.
     */
    private boolean hasLocationPermissions() {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==  PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without a location grant it does nothing and sends nothing to the output protocol.
     */
    private void startScanning() {
        if (hasLocationPermissions()) {
            scanConfiguration.getRootOpeningTrigger().remove(closestLockTrigger);

            // Sets a scan timeout of 10000 ms, that is 10 seconds, on the shared configuration
            // before scanning starts.
            scanConfiguration.getReaderScanningParams().setScanTimeout(10000L);

            Notification foregroundScanningNotification = UnlockNotification.create(context);
            readerConnectionController.startForegroundScanning(foregroundScanningNotification);

            scanConfiguration.setRssiSensitivity(RssiSensitivity.HIGH);

        }
    }

    /**
     * Starts an endpoint update with this object as callback, so its result arrives at
     * handleMobileKeysTransactionCompleted or handleMobileKeysTransactionFailed at the end of the
     * class.
     */
    private void updateApiAction(){
        mobileKeysFactory.getMobileKeys().endpointUpdate(this);
    }



    /**
     * Reports through the invitation-code variants of the startup callbacks: endpoint set up,
     * endpoint not set up, or an SDK error mapped by getErrorCodeMobileKey.
     */
    private void showEndpointSetupFragmentIfNotSetup() {
        try {
            boolean hasBeenSetup = mobileKeys.isEndpointSetupComplete();
            if (hasBeenSetup) {
                Log.d("ASSAABLOY", "showEndpointSetupFragmentIfNotSetup isEndpointSetupComplete: ");
                digitalKeyProviderOutputProtocol.startupCompletedInvitationCode();
            }else{
                digitalKeyProviderOutputProtocol.startupCompletedFailedInvitationCode();
                Log.d("ASSAABLOY", "nooooooooo showEndpointSetupFragmentIfNotSetup isEndpointSetupComplete: ");
            }

        } catch (MobileKeysException e) {
            digitalKeyProviderOutputProtocol.startupCompletedFailedErrorInvitationCode(getErrorCodeMobileKey(e));
            Log.d("ASSAABLOY", "Application startup failed showEndpointSetupFragmentIfNotSetup: " + e.toString());

        }
    }

    public void onStartUpComplete() {
        showEndpointSetupFragmentIfNotSetup();
    }

    /**
     * Builds the scan configuration with a single tap trigger, dual Bluetooth mode where supported
     * and no background scanning, then initializes the SDK. When initialization does not take, an
     * IllegalStateException escapes to initData.
     */
    private void initializeMobileKeysApi() {

        Log.d("DKEY","antes errorrrr init assaabloy initializeMobileKeysApi****************1: ");
        // Parses to the push burst setting 1, which is passed to the scan configuration builder.
        int pushBurstSetting = Integer.parseInt("1");
        OpeningTrigger[] triggerList = new OpeningTrigger[]{ new TapOpeningTrigger(context) };
        Log.d("DKEY","antes errorrrr init assaabloy initializeMobileKeysApi****************2: ");
        ScanConfiguration config = new ScanConfiguration.Builder(triggerList, pushBurstSetting)
                .setBluetoothModeIfSupported(BluetoothMode.DUAL)
                .setAllowBackgroundScanning(false)
                .build();

        scanConfiguration = config;
        scanConfiguration.setScanMode(ScanMode.OPTIMIZE_PERFORMANCE);
        Log.d("DKEY","antes errorrrr init assaabloy initializeMobileKeysApi****************3: ");

        ApiConfiguration apiConfig = new ApiConfiguration.Builder()
                .setApplicationId("YOUR_APP_ID")
                .setApplicationDescription("TEST' - 1.0.0")
                .build();
        Log.d("DKEY","antes errorrrr init assaabloy initializeMobileKeysApi****************4: ");
        // getInstance returns a process-wide singleton. initData treats a non-null
        // mobileKeysFactory as meaning initialization is already done, so a failure clears it.
        mobileKeysFactory = MobileKeysApi.getInstance();
        mobileKeysFactory.initialize(context, apiConfig, scanConfiguration);

        Log.d("DKEY","antes errorrrr init assaabloy: ");

        if (!mobileKeysFactory.isInitialized()) {
            Log.d("DKEY","errorrrr init assaabloy: ");
            // Cleared, so the next initData sets the API up again.
            mobileKeysFactory = null;
            throw new IllegalStateException();
        }

    }

    /**
     * Lock-in-range events cause no action.
     */
    @Override
    public void onLockInRange(boolean b) {

    }

    @Override
    public void onReaderConnectionOpened(Reader reader, OpeningType openingType) {

    }

    @Override
    public void onReaderConnectionClosed(Reader reader, OpeningResult openingResult) {
        // Only successful openings are inspected. If the payload is shorter than 3 bytes, the read
        // of index 2 throws and the opening is reported as rejected with an empty error code.
        if (openingResult.getOpeningStatus() == OpeningStatus.SUCCESS) {
            byte[] statusPayload = new byte[0];
            try {
                statusPayload = openingResult.getStatusPayload();

                // Byte 2 of the status payload decides the outcome. Hex 01, 10 or 20 count as
                // granted, and the grant is reported before scanning is stopped.
                if(HexUtils.toHex(statusPayload[2]).equals("01") || HexUtils.toHex(statusPayload[2]).equals("10") || HexUtils.toHex(statusPayload[2]).equals("20")){
                    digitalKeyProviderOutputProtocol.doorAccessGranted();
                    MobileKeysApi.getInstance().getReaderConnectionController().stopScanning();

                }else if(HexUtils.toHex(statusPayload[2]).equals("40") || HexUtils.toHex(statusPayload[2]).equals("41") ||
                        HexUtils.toHex(statusPayload[2]).equals("42") || HexUtils.toHex(statusPayload[2]).equals("43") ||
                        HexUtils.toHex(statusPayload[2]).equals("44") || HexUtils.toHex(statusPayload[2]).equals("45") ||
                        HexUtils.toHex(statusPayload[2]).equals("46") || HexUtils.toHex(statusPayload[2]).equals("47") ||
                        HexUtils.toHex(statusPayload[2]).equals("48") || HexUtils.toHex(statusPayload[2]).equals("49") ||
                        HexUtils.toHex(statusPayload[2]).equals("4A") || HexUtils.toHex(statusPayload[2]).equals("4B") ||
                        HexUtils.toHex(statusPayload[2]).equals("4C") || HexUtils.toHex(statusPayload[2]).equals("4D") ||
                        HexUtils.toHex(statusPayload[2]).equals("4E")){
                    // Values 40 through 4E are rejections: scanning stops first, then the hex code
                    // goes through FunctionErrorCode.getErrorCode. Any other value reports nothing
                    // and leaves scanning running.
                    MobileKeysApi.getInstance().getReaderConnectionController().stopScanning();
                    digitalKeyProviderOutputProtocol.doorAccessRejected(FunctionErrorCode.getErrorCode(HexUtils.toHex(statusPayload[2])));
                }

            }catch (Exception e){
                digitalKeyProviderOutputProtocol.doorAccessRejected("");
            }

        }
    }

    @Override
    public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
        // Each failed connection is reported as a rejection with an empty code, and scanning is
        // not stopped here.
        digitalKeyProviderOutputProtocol.doorAccessRejected("");
    }

    //*********************     DigitalKeyProviderInputProtocol Methods     ********************//

    @Override
    public void initData(
            Context context,
            String BinaryCode,
            String identification,
            DigitalKeyProviderOutputProtocol keyProviderOutputProtocol) {
        // Stores the callback and context and parses BinaryCode as JSON into the static stayData.
        // A parse failure is only logged and leaves the previous stayData in place. Later calls
        // replace the callback and context but keep the SDK objects, trigger and receiver built by
        // the first successful call.
        Log.d("DKEY","initData initData initData assaabloy: "+ BinaryCode);

        this.digitalKeyProviderOutputProtocol = keyProviderOutputProtocol;

        try {
            this.stayData = new JSONObject(BinaryCode);
        } catch (Exception e) {
            Log.d("DKEY","initData initData initData assaabloy error: : "+ e.toString());

            e.printStackTrace();
        }

        this.context = context;

        // Only the first call, or a call after a failed initialization cleared the factory, builds
        // the SDK objects. If initializeMobileKeysApi throws, the following lines are skipped and
        // the exception leaves initData.
        if(mobileKeysFactory == null) {
            initializeMobileKeysApi();
            closestLockTrigger = new ClosestLockTrigger(this);

            mobileKeys = mobileKeysFactory.getMobileKeys();
            readerConnectionController = mobileKeysFactory.getReaderConnectionController();

            // Built on the application context and registered with this object, so reader
            // connection events come to this object's ReaderConnectionListener methods.
            readerConnectionCallback = new ReaderConnectionCallback(context.getApplicationContext());
            readerConnectionCallback.registerReceiver(this);
        }

    }

    @Override
    public void startProcess() {
        Log.d("ASSAABLOY", "startProcess DE ASSABLOY");

        // Needs initData first, since mobileKeysFactory is null until then.
        final MobileKeys mobileKeys = mobileKeysFactory.getMobileKeys();
        mobileKeys.applicationStartup(new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                try {
                    // When startup succeeds and the endpoint is set up, an endpoint update runs;
                    // its outcome goes to the outer class callbacks and from there to the
                    // invitation-code reports. An endpoint that is not set up reports
                    // startupCompletedFailed instead.
                    if (mobileKeys.isEndpointSetupComplete()) {
                        Log.d("ASSAABLOY", "isEndpointSetupComplete: ");
                        updateApiAction();
                    }else{
                        digitalKeyProviderOutputProtocol.startupCompletedFailed();
                        Log.d("ASSAABLOY", "nooooooooo isEndpointSetupComplete: ");
                    }
                } catch (MobileKeysException e) {
                    Log.d("ASSAABLOY", "Application startup failed: " + e.toString());
                    digitalKeyProviderOutputProtocol.startupCompletedFailedError(getErrorCodeMobileKey(e));
                }
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                // A startup failure uses the same mapped-error report as setup and update
                // failures.
                digitalKeyProviderOutputProtocol.startupCompletedFailedError(getErrorCodeMobileKey(e));
            }
        });
    }


    @Override
    public boolean isUserRegistered() {

        // Registered once the endpoint is set up with an invitation code.
        try {
            // Before initData, mobileKeys is null. The resulting NullPointerException is not a
            // MobileKeysException and is not caught here.
            return mobileKeys.isEndpointSetupComplete();
        } catch (MobileKeysException e) {
            return false;
        }

    }


    @Override
    public void reloadKeys() {

        // Raw list of DigitalKeyEntity objects that is handed to reloadKeysCompleted.
        ArrayList allDigitalKeys = new ArrayList();
        List<MobileKey> keys;

        try {
            keys = mobileKeysFactory.getMobileKeys().listMobileKeys();

            for (int i = 0; i < keys.size(); i++) {

                try {
                    // The key label serves as both the room and the only door.
                    ArrayList doors = new ArrayList();
                    doors.add(keys.get(i).getLabel());

                    Date startDate = keys.get(i).getBeginDate().getTime();
                    // Dates are formatted as yyyy-MM-dd in the default time zone. A key whose
                    // label or dates throw, for example because of a null end date, is skipped
                    // without any report.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String checkin = simpleDateFormat.format(startDate);

                    Date endDate = keys.get(i).getEndDate().getTime();
                    String checkout = simpleDateFormat.format(endDate);

                    DigitalKeyEntity digitalKeyEntity = new DigitalKeyEntity("ASSA_BLOY",keys.get(i).getLabel(),checkout,checkin,doors);
                    allDigitalKeys.add(digitalKeyEntity);
                }catch (Exception e){
                }

            }

            // Reported even when the SDK lists no keys, as an empty list.
            digitalKeyProviderOutputProtocol.reloadKeysCompleted(allDigitalKeys);

        }catch (MobileKeysException e){
            // Only listMobileKeys can raise this, so allDigitalKeys is still empty here. The
            // failure is sent as a JSON string with an error field, and if reloadKeysFailed itself
            // throws, the empty list is sent as completed instead.
            try {
                JSONObject failedError = new JSONObject();
                try {
                    failedError.put("error",getErrorCodeMobileKey(e));
                }catch (JSONException jsonException){
                    jsonException.printStackTrace();
                }

                digitalKeyProviderOutputProtocol.reloadKeysFailed(failedError.toString());
            }catch (Exception ee){
                digitalKeyProviderOutputProtocol.reloadKeysCompleted(allDigitalKeys);
            }
        }

    }


    @Override
    public boolean setbluetoothAtive() {
        // Always true, since enabledBluetooth returns true on every path. It uses the static
        // context, which must be an Activity when Bluetooth is off.
        return Function_Bluetooth.enabledBluetooth(context);
    }

    @Override
    public boolean isBluetoothEnabled() {

        return Function_Bluetooth.checkBluetoothIsEnabled();

    }

    @Override
    public void activateKeyWithIndex(int serial, String idKey) {
        // Checks run in this order: hardware, enabled, automatic time. A missing adapter and
        // Bluetooth being off both give ERROR_BLUETOOTH_GENERIC. Passing all three only starts
        // scanning, and the result arrives later through the reader connection callbacks.
        if(Function_Bluetooth.checkBluetoothHardware()){
            if(Function_Bluetooth.checkBluetoothIsEnabled()){
                if(Function_Time.checkAutoTime(context)){
                    startScanning();
                }else{
                    digitalKeyProviderOutputProtocol.doorAccessRejected(ValuesKey.ERROR_AUTO_TIME);
                }
            }else{
                digitalKeyProviderOutputProtocol.doorAccessRejected(ValuesKey.ERROR_BLUETOOTH_GENERIC);
            }
        }else{

            digitalKeyProviderOutputProtocol.doorAccessRejected(ValuesKey.ERROR_BLUETOOTH_GENERIC);

        }
    }

    @Override
    public void deactivateKeyWithIndex(int serial, String idKey) {

        // Stopping does not depend on a scan having been started. Success is reported through the
        // D variants of the door callbacks.
        if(Function_Bluetooth.checkBluetoothHardware()){
            if(Function_Bluetooth.checkBluetoothIsEnabled()){
                scanConfiguration.getRootOpeningTrigger().remove(closestLockTrigger);
                readerConnectionController.stopScanning();
                digitalKeyProviderOutputProtocol.doorAccessGrantedD();
            }else{

                digitalKeyProviderOutputProtocol.doorAccessRejectedD(ValuesKey.ERROR_BLUETOOTH_GENERIC);

            }
        }else{

            digitalKeyProviderOutputProtocol.doorAccessRejectedD(ValuesKey.ERROR_BLUETOOTH_GENERIC);

        }

    }

    @Override
    public void setInvitationCode(String code) {
        try {

            Log.d("DIGITALKEY","setInvitationCode*************: ");

            // An exception thrown by this call is reported as a failed setup. The setup result
            // arrives at this object's transaction callbacks.
            mobileKeysFactory.getMobileKeys().endpointSetup(this, code, new EndpointSetupConfiguration.Builder().build());

        }catch (Exception e){
            // Exceptions that are not from the SDK get the same generic code that
            // getErrorCodeMobileKey uses as its default.
            digitalKeyProviderOutputProtocol.startupCompletedFailedError(e instanceof MobileKeysException ? getErrorCodeMobileKey((MobileKeysException) e) : "ERROR_DIGITALKEY_API");
        }

    }

    /**
     * The five needs answers are fixed for this provider: no SMS confirmation and no email
     * registration, while phone registration, needsBlockButtonDesactive and location permission
     * all return true.
     */
    @Override
    public boolean needsSMSConfirmation() {
        return false;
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
    public boolean needsBlockButtonDesactive() {
        return true;
    }

    @Override
    public boolean needsPermissionLocation() {
        return true;
    }


//********************     MobileKeysApiFactory, MobileKeysCallback     ********************//

    @Override
    public void handleMobileKeysTransactionCompleted() {
        // Reached after the endpointUpdate from startProcess and after the endpointSetup from
        // setInvitationCode, so both successes end in showEndpointSetupFragmentIfNotSetup.
        onStartUpComplete();
    }

    @Override
    public void handleMobileKeysTransactionFailed(MobileKeysException e) {
        // Failures of either transaction use the general error report, not the invitation-code
        // variant.
        digitalKeyProviderOutputProtocol.startupCompletedFailedError(getErrorCodeMobileKey(e));
    }
}
