/*
 * Tracks which privacy space is active, keeping its id both in memory and in a SharedPreferences
 * entry so it survives restarts, while the spaces themselves live in the app database service.
 * Create and open change the active id only after the database confirms the space; close resets it
 * to "0" without asking the database. The id "0" means no space is open.
 */
package com.braranor.browser.dataprovider.privacyspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.AppDatabaseService;

public class PrivacySpaceProviderImpl implements IPrivacySpaceProvider {


    public static final String DEFAULT_USER_ID = "0";

    public static final String PRIVACY_SPACE_USER_ID = "privacy_space_id";

    public static final int PRIVACY_ID_LENGTH = 6;

    public final SharedPreferences mPrefs;

    public AppDatabaseService mAppDataService;

    public String mCurrentPrivacySpaceId;

    public PrivacySpaceProviderImpl(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. mPrefs must be set before the next line, which reads the
        // stored id from it.
        mPrefs = context.getSharedPreferences(
                "privacyspace", 0);
        mCurrentPrivacySpaceId = getPrivacySpaceUserId();
        mAppDataService = DataProvider.getInstance().getAppDatabase();
    }

    @Override
    public void closePrivacySpace() {
        // Storing "0" works here because setPrivacySpaceUserId skips only empty ids.
        setPrivacySpaceUserId(DEFAULT_USER_ID);
        mCurrentPrivacySpaceId = DEFAULT_USER_ID;
    }

    @Override
    public boolean createPrivacySpace(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // State changes only when the database add succeeds, so a failed insert leaves the
        // previous space active.
        if (mAppDataService.addPrivacySpace(userId)) {
            setPrivacySpaceUserId(userId);
            mCurrentPrivacySpaceId = userId;
            return true;
        }
        return false;
    }

    @Override
    public boolean createPrivacySpace(String userId, String password) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            return false;
        }
        if (mAppDataService.addPrivacySpace(userId, password)) {
            setPrivacySpaceUserId(userId);
            mCurrentPrivacySpaceId = userId;
            return true;
        }
        return false;
    }


    @Override
    public String getCurrentPrivacySpaceId() {
        return mCurrentPrivacySpaceId;
    }

    @Override
    public String getPrivacySpaceUserId() {
        return mPrefs.getString(PRIVACY_SPACE_USER_ID, DEFAULT_USER_ID);
    }

    @Override
    public boolean isHasPrivacySpace(boolean onlyEnable) {
        // The flag goes unchanged to the database count; any count above zero returns true.
        return mAppDataService.getPrivacySpaceCount(onlyEnable) > 0;
    }

    @Override
    public boolean isPrivacySpaceEnable() {
        // Reads the in-memory id, not the preference, so it reflects the last create, open or
        // close in this process.
        return !DEFAULT_USER_ID.equals(mCurrentPrivacySpaceId);
    }

    @Override
    public boolean isPrivacySpaceExist(String userId) {
        return mAppDataService.isPrivacySpaceExist(userId);
    }

    @Override
    public boolean isRetrievePasswordExist(String password) {
        return mAppDataService.isRetrievePasswordExist(password);
    }


    @Override
    public boolean openPrivacySpace(String userId) {
        // Only an existing space can be opened; an empty id or an unknown one returns false and
        // leaves state unchanged. The passcode or gesture given opens the space, and the space's
        // own id becomes current.
        if (!TextUtils.isEmpty(userId) && mAppDataService.isPrivacySpaceExist(userId)) {
            // The id stored and made current is the one the database returns for the given input,
            // not the input itself.
            userId = mAppDataService.getPrivacySpaceUser(userId);
            setPrivacySpaceUserId(userId);
            mCurrentPrivacySpaceId = userId;
            return true;
        }
        return false;
    }


    @Override
    public void setPrivacySpaceUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // apply() writes asynchronously, and callers set the in-memory id separately. An empty
            // id is ignored, leaving the old value stored.
            mPrefs.edit().putString(PRIVACY_SPACE_USER_ID, userId).apply();
        }
    }

    @Override
    public boolean updatePrivacySpace(String userId, String newPassword) {
        // Empty arguments and any exception from the database both return false.
        try {
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(newPassword)) {
                return mAppDataService.updatePrivacySpace(userId, newPassword);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
