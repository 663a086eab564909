/*
 * Maps the two-character result codes "40" through "4E" to DK_ERROR labels, and returns an empty
 * string for any other input.
 */
package com.solrebex.digitalkey.Providers;

public class FunctionErrorCode {
    /**
     * Matching is exact and case-sensitive, so "4a" and " 40" get an empty string. A null value
     * makes the String switch throw NullPointerException, which the catch swallows, so null also
     * returns "".
     */
    public static String getErrorCode(String value){
        String descripcion="";
        try {
            switch (value){
                case "40":
                    descripcion="DK_ERROR_OVERRIDDEN";
                    break;
                case "41":
                    descripcion="DK_ERROR_NOT_VALID_YET";
                    break;
                case "42":
                    descripcion="DK_ERROR_HAS_EXPIRED";
                    break;
                case "43":
                    descripcion="DK_ERROR_IS_CANCELLED";
                    break;
                case "44":
                    descripcion="DK_ERROR_GROUP_IS_BLOCKED";
                    break;
                case "45":
                    descripcion="DK_ERROR_NO_ACCESS_ROOM";
                    break;
                case "46":
                    descripcion="DK_ERROR_NO_ACCESS_TO_HOTEL";
                    break;
                case "47":
                    descripcion="DK_ERROR_NO_VALID_TIME_DAY";
                    break;
                case "48":
                    descripcion="DK_ERROR_BLOCKED_DEADBOLT";
                    break;
                case "49":
                    descripcion="DK_ERROR_BLOCKED_PRIVACY_SETTING";
                    break;
                case "4A":
                    descripcion="DK_ERROR_BLOCKED_DOOR_BATTERY_LEVEL";
                    break;
                case "4B":
                    descripcion="DK_ERROR_BLOCKED_BY_ANTI_PASSBACK_FUNCTION";
                    break;
                case "4C":
                    descripcion="DK_ERROR_KEY_REFUSED_DOOR_IS_NOT_LOCKED";
                    break;
                case "4D":
                    descripcion="DK_ERROR_KEY_REFUSED_DUE_TO_PIN_CODE";
                    break;
                case "4E":
                    descripcion="DK_ERROR_KEY_BLOCKED_BY_ACCESS_RULES";
                    break;
            }
        }catch (Exception e){

        }
        return descripcion;
    }
}
