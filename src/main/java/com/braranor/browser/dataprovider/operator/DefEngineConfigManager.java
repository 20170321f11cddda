/*
 * Reads and writes the default-engine configuration JSON as a single file under the default-engine
 * config directory. Both methods build the same path, so a change to the file name must be made in
 * both.
 */
package com.braranor.browser.dataprovider.operator;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;

public class DefEngineConfigManager {

    public static String getDefEngineConfigData(Context context) {
        String defEngineConfigPath = SdCardUtils.getDefEngineConfigPath(context) + "def_engine_config.json";
        return OkFileUtils.readFile(defEngineConfigPath);
    }

    public static void saveDefEngineConfigData(Context context, String strResponseJSON) {
        // Null or empty responses are not written, so a previously saved file survives a blank
        // response.
        if (TextUtils.isEmpty(strResponseJSON)) {
            return;
        }
        String defEngineConfigPath = SdCardUtils.getDefEngineConfigPath(context) + "def_engine_config.json";
        OkFileUtils.writeFile(defEngineConfigPath, strResponseJSON);
    }
}
