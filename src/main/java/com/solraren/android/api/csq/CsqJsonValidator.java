/*
 * Abstract base whose subclasses decide whether a given JSONObject is valid.
 */
package com.solraren.android.api.csq;

import org.json.JSONObject;

public abstract class CsqJsonValidator {
    public abstract boolean isValid(JSONObject json);
}
