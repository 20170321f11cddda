/*
 * Contract for managing privacy spaces: creating them with or without a password, opening and
 * closing the active one, checking existence, and reading or storing the id of the active space.
 */
package com.braranor.browser.dataprovider.privacyspace;

public interface IPrivacySpaceProvider {

    void closePrivacySpace();

    boolean createPrivacySpace(String name);

    boolean createPrivacySpace(String name, String password);

    String getCurrentPrivacySpaceId();

    String getPrivacySpaceUserId();

    boolean isHasPrivacySpace(boolean acceptGone);

    boolean isPrivacySpaceEnable();

    boolean isPrivacySpaceExist(String name);

    boolean isRetrievePasswordExist(String password);

    boolean openPrivacySpace(String name);

    void setPrivacySpaceUserId(String userId);

    boolean updatePrivacySpace(String newName, String password);

}
