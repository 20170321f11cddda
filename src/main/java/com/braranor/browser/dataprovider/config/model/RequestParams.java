/*
 * Collects app, device and user details once, in the constructor, from the Context, Identity,
 * PkgUtils, Build, the DataProvider app settings and PhoneInfo. Later changes on the device are
 * not seen until a new instance is made. The constructor calls getUserGroup directly on the result
 * of DataProvider.getInstance().getAppSettings(), so those settings must be available first. Each
 * getter turns a null field into an empty string, while the setters store null as is.
 */
package com.braranor.browser.dataprovider.config.model;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.PkgUtils;

import java.util.Locale;

@Keep
public class RequestParams {

    public String packageId;
    public String lang;
    public String cid;
    public String mid;
    // 运营商
    public String operator;
    // 版本
    public String version;
    // 手机型号
    public String device;
    // 用户分组
    public String imsi;
    // 地理位置
    public String location;

    public RequestParams(Context context) {
        packageId = context.getPackageName();
        // Locale.toString puts '#' before a script or extension, for example zh_CN_#Hans; removing
        // it gives zh_CN_Hans.
        lang = Locale.getDefault().toString().replaceAll("#", "");

        Identity identity = Identity.getInstance(context);
        cid = identity.getCid();
        mid = identity.getMid();
        operator = identity.getOper();
        version = PkgUtils.getVersionName(context);
        device = Build.MODEL;
        // String.valueOf never returns null, so the empty-string fallback in getImsi only applies
        // after setImsi(null).
        imsi = String.valueOf(DataProvider.getInstance().getAppSettings().getUserGroup());
        location = PhoneInfo.getInstance(context).getCountry(context);
    }

    public String getPackageId() {
        // Every getter here uses the same null-to-empty rule, so callers never get null from a
        // getter.
        return packageId == null ? "" : packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getLang() {
        return lang == null ? "" : lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCid() {
        return cid == null ? "" : cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMid() {
        return mid == null  ? "" : mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOperator() {
        return operator == null ? "" : operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice() {
        return device == null ? "" : device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getImsi() {
        return imsi == null ? "" : imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
