/*
 * Exposes Bluetooth lock operations to JavaScript as methods that settle a React Native promise.
 * openDoorWithBinary builds a DigitalKey from the passed string and starts the JustinBle unlocking
 * flow. It then races an 11-second main-looper timeout against UnlockCallback. A shared BooleanRef
 * lets whichever finishes first settle the promise and turns the later one into a no-op.
 * DigitalKeyProvider hands that same key back when the SDK asks for it. checkBluetoothState
 * reports the adapter's on/off state, while initializeSDK and deleteKey only log and resolve with
 * fixed messages.
 */
package com.pelverex.salto

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.oblevex.justinmobile.sdk.ble.IJustinBleDigitalKeyRetriever
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks
import com.oblevex.justinmobile.sdk.ble.JustinBle
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.common.TechnologyVersion
import com.oblevex.justinmobile.sdk.common.UnlockingMode
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.model.JustinResult
import kotlin.jvm.internal.Ref.BooleanRef

class SaltoKeyModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "SaltoKeyModule"
    }

    /**
     * JavaScript looks the module up under this name, as NativeModules.SaltoKeyModule.
     */
    override fun getName() = "SaltoKeyModule"

    /**
     * Performs no SDK setup. It logs and resolves at once, so the catch can only see failures from
     * logging or resolving.
     */
    @ReactMethod
    fun initializeSDK(promise: Promise) {
        try {
            Log.d(TAG, "Inicializando SALTO SDK...")
            promise.resolve("SDK inicializado correctamente")
        } catch (e: Exception) {
            Log.e(TAG, "Error inicializando SDK: ${e.message}")
            promise.reject("INIT_ERROR", "Error inicializando SDK: ${e.message}")
        }
    }


    @ReactMethod
    fun openDoorWithBinary(binaryData: String, promise: Promise) {
        try {
            Log.d(TAG, "🚪 Iniciando apertura de puerta con datos binarios...")
            Log.d(TAG, "📄 Datos binarios: ${binaryData.length}")

            // Crear DigitalKey desde datos binarios
            val digitalKey = DigitalKey(binaryData)
            // Reached only if the DigitalKey constructor did not throw. A bad string throws there
            // instead, lands in the outer catch and rejects with UNLOCK_ERROR.
            Log.d(TAG, "✅ DigitalKey creada exitosamente")
            
            // Configurar opciones de apertura
            val config = UnlockingParams.Builder()
                .unlockingMode(UnlockingMode.STANDARD_MODE)
                .technologyVersion(TechnologyVersion.V1)
                .build()

            Log.d(TAG, "🔍 Iniciando escaneo de dispositivos SALTO...")

            // Garantiza que la promesa se resuelva una sola vez (timeout o respuesta del SDK)
            val resolved = BooleanRef()
            // The handler is bound to the main looper, so the runnable fires 11000 ms after
            // posting whatever thread this method runs on.
            val timeoutHandler = Handler(Looper.getMainLooper())
            val timeoutRunnable = Runnable {
                // Checking the flag and then setting it marks the promise as settled.
                // UnlockCallback follows the same pattern, so a late SDK answer after a timeout is
                // ignored, and a timeout after an answer is ignored too.
                if (!resolved.element) {
                    resolved.element = true
                    Log.d(TAG, "⏰ Timeout alcanzado: No se encontró dispositivo SALTO en 11 segundos")
                    promise.reject("SALTO_TIMEOUT", "No se pudo conectar con la cerradura. Verifica que estés cerca de la puerta y que la cerradura esté disponible.")
                }
            }
            
            // Iniciar timeout de 11 segundos
            timeoutHandler.postDelayed(timeoutRunnable, 11000)
            
            // startUnlocking returns before the lock answers. The promise is settled later by
            // UnlockCallback or by the timeout, not by this method.
            JustinBle.getInstance(reactApplicationContext).startUnlocking(
                DigitalKeyProvider(digitalKey),
                UnlockCallback(resolved, promise),
                config)
            Log.d(TAG, "⏳ Comando startUnlocking enviado al SDK, esperando respuesta...")
        } catch (e: Exception) {
            Log.e(TAG, "💥 Error CRÍTICO en openDoorWithBinary: ${e.message}")
            Log.e(TAG, "💥 Stack trace: ${e.stackTrace.contentToString()}")
            promise.reject("UNLOCK_ERROR", "Error abriendo puerta: ${e.message}")
        }
    }
    @ReactMethod
    fun checkBluetoothState(promise: Promise) {
        try {
            // If the system service is missing, the cast throws. The catch below then rejects with
            // BLUETOOTH_ERROR.
            val bluetoothManager = reactApplicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            
            // A null adapter, as on a device without Bluetooth, counts as disabled and is reported
            // as "poweredOff".
            val isEnabled = bluetoothAdapter?.isEnabled ?: false
            val state = if (isEnabled) "poweredOn" else "poweredOff"
            
            // The resolved value has the form {state: "poweredOn", isEnabled: true}, with state
            // always matching isEnabled.
            val result = Arguments.createMap()
            result.putString("state", state)
            result.putBoolean("isEnabled", isEnabled)
            
            Log.d(TAG, "Estado del Bluetooth: $state")
            promise.resolve(result)
        } catch (e: Exception) {
            Log.e(TAG, "Error verificando estado del Bluetooth: ${e.message}")
            promise.reject("BLUETOOTH_ERROR", "Error verificando Bluetooth: ${e.message}")
        }
    }

    /**
     * This module holds no stored key, so nothing is cleared here; the method only logs and
     * resolves.
     */
    @ReactMethod
    fun deleteKey(promise: Promise) {
        try {
            Log.d(TAG, "🗑️ Eliminando llave digital...")
            
            Log.d(TAG, "✅ Estado de llave resetado")
            promise.resolve("Llave eliminada exitosamente")
            
        } catch (e: Exception) {
            Log.e(TAG, "💥 Error eliminando llave: ${e.message}")
            promise.reject("DELETE_KEY_ERROR", "Error eliminando llave: ${e.message}")
        }
    }

    /**
     * Shares the resolved flag with the timeout runnable, so each callback first checks it and
     * then claims it.
     */
    class UnlockCallback(private val resolved: BooleanRef, private val promise: Promise) : IJustinBleResultAndDiscoverCallbacks {
        override fun onSuccess(justinResult: JustinResult) {
            if (resolved.element) return
            resolved.element = true
            Log.d(TAG, "✅ ¡ÉXITO! Puerta abierta: ${justinResult.opResult}")

            // onSuccess alone does not mean the door opened. opResult 2 resolves, 3 rejects as
            // access rejected, and any other value rejects as UNLOCK_UNKNOWN with the number
            // included.
            if (justinResult.opResult == 2) {
                promise.resolve("AUTH_SUCCESS_ACCESS_GRANTED")
            } else if (justinResult.opResult == 3) {
                promise.reject("AUTH_SUCCESS_ACCESS_REJECTED", "Acceso denegado: La llave no tiene permisos para abrir la puerta")
            } else {
                promise.reject("UNLOCK_UNKNOWN", "Resultado desconocido: ${justinResult.opResult}")
            }
        }

        /**
         * SDK errors reject with UNLOCK_ERROR. The " KT" suffix in the message tells them apart
         * from the outer catch's synchronous failures, which share the same code.
         */
        override fun onFailure(ex: JustinException) {
            if (resolved.element) return
            resolved.element = true
            Log.e(TAG, "❌ ERROR del SDK SALTO: ${ex.message}")
            Log.e(TAG, "❌ Tipo de excepción: ${ex.javaClass.simpleName}")
            Log.e(TAG, "❌ Stack trace: ${ex.stackTrace.contentToString()}")
            promise.reject("UNLOCK_ERROR", "Error abriendo puerta KT: ${ex.message}")
        }

        /**
         * Only logs. It leaves the flag unset, so the timeout keeps running until a result
         * arrives.
         */
        override fun onDeviceFound() {
            Log.d(TAG, "📍 ¡DISPOSITIVO SALTO ENCONTRADO! - Intentando conexión...")
        }
    }

    /**
     * Ignores the retrieve params and returns the same key object on every request.
     */
    class DigitalKeyProvider(private val digitalKey: DigitalKey) : IJustinBleDigitalKeyRetriever {
        override fun retrieve(params: DigitalKeyRetrieveParams): DigitalKey {
            Log.d(TAG, "🔑 SDK solicita llave digital - devolviendo DigitalKey")
            return digitalKey
        }
    }
}
