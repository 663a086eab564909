/*
 * Picks a key manager class from the "provider" field of a stay-data JSON string: the name maps to
 * an enum constant, and that constant's number selects the class. Invalid JSON, a missing field,
 * an unknown name or a class that fails to load all give null, because every exception is
 * swallowed.
 */
package com.solrebex.digitalkey.Providers;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class DigitalKeyProviderFactory extends ClassLoader {

    /**
     * Only intValue drives the factory switch; toString returns the label, which equals the
     * constant's name.
     */
    public enum DigitalKeyProvider {

        KABA_PROVIDER("KABA_PROVIDER",1),
        VINGCARD_PROVIDER("VINGCARD_PROVIDER",2),
        SALTO_PROVIDER("SALTO_PROVIDER",3),
        ASSAABLOY_PROVIDER("ASSAABLOY_PROVIDER",5),
        UNKNOWN_PROVIDER("UNKNOWN_PROVIDER",6);

        private int intValue;
        private String stringValue;

        DigitalKeyProvider(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        @Override
        public String toString() {
            return stringValue;
        }

    }

    /**
     * Exact, case-sensitive match. "ASSA_ABLOY" with an underscore selects ASSAABLOY_PROVIDER,
     * while "salto" falls to UNKNOWN_PROVIDER, whose value 6 hits the default case and leaves the
     * result null.
     */
    public static DigitalKeyProvider digitalKeyProviderForProviderName(String providerName){
        switch (providerName) {
            case "ASSA_ABLOY":
                return DigitalKeyProvider.ASSAABLOY_PROVIDER;
            case "KABA":
                return DigitalKeyProvider.KABA_PROVIDER;
            case "SALTO":
                return DigitalKeyProvider.SALTO_PROVIDER;
            case "VINGCARD":
                return DigitalKeyProvider.VINGCARD_PROVIDER;
            default:
                return DigitalKeyProvider.UNKNOWN_PROVIDER;
        }
    }

    /**
     * Returns the class, not an instance. For {"provider":"SALTO"} the chain is SALTO_PROVIDER,
     * value 3, DigitalKeySaltoManager.class.
     */
    public static Class createKeyManagerWithStayData(
            Context context,
            String type,
            String binaryCode) {
        Class keyManagerClass = null;

        try {
            JSONObject stayData = new JSONObject(binaryCode);

            if (stayData.has("provider")) {

                DigitalKeyProvider digitalKeyProvider = digitalKeyProviderForProviderName(stayData.getString("provider"));

                switch (digitalKeyProvider.intValue) {
                    case 1:
                        // The Kaba and Vingcard classes are looked up by name at run time, so a
                        // class that cannot be found throws ClassNotFoundException, which is
                        // caught below, and null is returned.
                        keyManagerClass = Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyKabaManager");
                        break;
                    case 2:

                        keyManagerClass = Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyVingcardManager");

                        break;
                    case 3:

                        keyManagerClass = DigitalKeySaltoManager.class;

                        break;

                    case 5:

                        try {
                            keyManagerClass =  DigitalKeyAssaabloyManager.class;
                        } catch (Exception e){
                            Log.d("KEY","ASSAABLOY_PROVIDER ERROR: "+ e.toString());
                        }

                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {

        }

        return keyManagerClass;
    }

}
