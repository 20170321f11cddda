/*
 * Serializable pair of home-page and new-window-page sections, the same two that
 * OperatorConfigBean carries, with plain getters and setters and no checks, so either may be null.
 */
package com.braranor.browser.dataprovider.operator.bean;

import androidx.annotation.Keep;

import com.braranor.browser.dataprovider.config.model.BaseModel;

import java.io.Serializable;

@Keep
public class StartMainPageBean extends BaseModel implements Serializable{

    public HomePageBean homePage;

    public NewWindowPageBean newWindowPage;


    public HomePageBean getHomePage() {
        return homePage;
    }


    public NewWindowPageBean getNewWindowPage() {
        return newWindowPage;
    }

    public void setHomePage(HomePageBean homePage) {
        this.homePage = homePage;
    }


    public void setNewWindowPage(NewWindowPageBean newWindowPage) {
        this.newWindowPage = newWindowPage;
    }

}
