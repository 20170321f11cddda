/*
 * Collects a context, two modules and two factories through chained setter overrides, then builds
 * a ModuleComponent from them in zzh. Each setter stores its argument in a field and returns this
 * same builder, so the setters can be called in any order before zzh.
 */
package app.inject.builder;

import com.google.android.gms.internal.ads.zzcsb;
import com.google.android.gms.internal.ads.zzcui;
import com.google.android.gms.internal.ads.zzcxy;
import com.google.android.gms.internal.ads.zzdca;
import com.google.android.gms.internal.ads.zzddl;
import com.google.android.gms.internal.ads.zzddz;
import com.google.android.gms.internal.ads.zzded;
import com.google.android.gms.internal.ads.zzdke;
import com.google.android.gms.internal.ads.zzdzm;
import com.google.android.gms.internal.ads.zzfaj;
import com.google.android.gms.internal.ads.zzfbi;
import com.google.android.gms.internal.ads.zzffb;
import com.google.android.gms.internal.ads.zzfff;
import com.google.android.gms.internal.ads.zzgpz;

public final class ModuleComponentBuilder implements zzcxy {
    public final zzcui context;
    public zzded serviceModule;
    /**
     * Stays null unless its setter runs, and is then passed to the component as null.
     */
    public zzfaj loaderFactory = null;
    public zzfbi frameworkFactory = null;
    public zzdke appModule;

    /**
     * parentComponent is accepted but not stored, so the built component never receives it.
     */
    public ModuleComponentBuilder(zzcui context, zzcsb parentComponent) {
        this.context = context;
    }

    @Override
    public final zzddz a(
            zzfaj loaderFactory) {
        // Calling this setter again replaces the earlier value, so the last call wins.
        this.loaderFactory = loaderFactory;
        return this;
    }

    @Override
    public final zzddz a(
            zzfbi frameworkFactory) {
        this.frameworkFactory = frameworkFactory;
        return this;
    }

    // Requires both modules to be set before building the component.
    @Override
    public final Object zzh() {
        zzgpz.a(this.appModule, zzdke.class);
        zzgpz.a(this.serviceModule, zzded.class);
        // The other helper objects are created anew on every call, so two built components share
        // the stored modules but not these helpers.
        return new ModuleComponent(this.context, new zzdca(), new zzffb(), new zzddl(), new zzdzm(), this.appModule, this.serviceModule, new zzfff(), null, this.frameworkFactory, this.loaderFactory, null);
    }

    @Override
    public final zzcxy a(zzded serviceModule) {
        // Unlike the two factory setters, the module setters return the builder typed as zzcxy.
        this.serviceModule = serviceModule;
        return this;
    }

    @Override
    public final zzcxy a(zzdke appModule) {
        this.appModule = appModule;
        return this;
    }

}
