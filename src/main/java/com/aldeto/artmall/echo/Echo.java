package com.aldeto.artmall.echo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class echoes a string called from JavaScript.
 */
public class Echo extends CordovaPlugin {

    /**
     * Only "coolMethod" is dispatched, and its result goes through the callback; any other action
     * is reported as invalid.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "coolMethod":
                // getString throws JSONException when there is no element 0; execute passes it on.
                String message = args.getString(0);
                this.coolMethod(message, callbackContext);
                return true;
        }

        return false;
    }

    /**
     * Succeeds with the message itself; null or empty gives an error.
     */
    private void coolMethod(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }
}
