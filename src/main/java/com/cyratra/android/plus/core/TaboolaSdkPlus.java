/*
 * Coordinates the start-up of an SDK core and a set of optional features through one process-wide
 * instance. Callers first inject a ManagerProvider and an SdkPlusCore through the static setters,
 * then call init with publisher info. Once the core reports ready, three steps run in order: the
 * widget's enabled state is synced from the core's config, waiting core subscribers are served,
 * and each feature in getActiveFeatures is started through the manager the provider returns. Each
 * feature reports back through a listener that moves onto the core's main executor, where that
 * feature's waiting subscribers and the init listeners are notified and its in-progress flag is
 * cleared. Static getters hand out a manager immediately once it is initialized, or later through
 * per-feature waiting lists.
 */
package com.cyratra.android.plus.core;

import android.accounts.NetworkErrorException;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.google.gson.JsonElement;
import com.cyratra.android.plus.home.screen.widget.WidgetConfig;

import app.plus.bridge.SchedulableFeature;
import app.plus.bridge.SdkPlusCore;
import app.plus.bridge.CoreInitializer;
import app.plus.bridge.FeatureInitListener;
import app.plus.bridge.PushHandler;
import app.plus.bridge.SdkPublisherInfo;
import app.plus.bridge.SdkFeature;
import app.plus.bridge.LifecycleFeature;
import app.plus.bridge.HomeScreenFeature;
import app.plus.bridge.SetupFeature;
import app.plus.bridge.BaseCoreFeature;
import app.plus.bridge.PushHandler2;
import app.plus.bridge.ConfigBuilder;
import app.plus.bridge.WidgetManagerCallback;
import app.plus.bridge.CoreCallback;
import app.plus.bridge.HomeScreenNewsCallback;
import app.plus.bridge.ReEngagedCallback;
import app.plus.bridge.ManagerProvider;
import app.plus.bridge.FeatureStatusListener;
import app.plus.bridge.SdkPlusCoreCallback;
import app.plus.bridge.PushNotificationCallback;
import app.plus.bridge.NotificationManagerCallback;
import app.plus.bridge.ScheduledNotificationCallback;
import app.ui.drawable.BaseAction;
import app.plus.sdk.feature.ui.home.widget.WidgetSwitch;
import app.plus.sdk.feature.ui.home.widget.WidgetStateNotifier;
import app.sdk.plus.features.homescreen.widget.content.config.WidgetConfigParser;

import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * All state lives in the one instance built by getInstanceInternal. Its fields are public and are
 * changed without locks, apart from the synchronized init. Outcome handling is routed through the
 * main executor rather than run on the caller's thread.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@Keep
public class TaboolaSdkPlus {

  public static final String TAG = TaboolaSdkPlus.class.getSimpleName();
  public static TaboolaSdkPlus singleton = null;
  /**
   * Stays null until onCoreInitialized copies the core's main executor. Every feature outcome and
   * every immediate reply to a subscriber is posted through it.
   */
  public Executor mainThreadExecutor;

  /**
   * Holds the listeners passed to init. Each one hears every feature outcome while it is
   * registered. The list is emptied after a completion that leaves no feature start in progress,
   * or when the core fails.
   */
  public final List<FeatureInitListener> externalCallbacks = new ArrayList<>();

  /**
   * Holds subscribers waiting for the core. The list is served and emptied once, either on
   * readiness or on core error.
   */
  public final List<SdkPlusCoreCallback> coreInitCallbacks = new ArrayList<>();

  /**
   * This list and the six below each hold the subscribers waiting for one feature.
   * subscribeForFeatureInit adds to a list while that feature's manager is not initialized. The
   * completion handlers notify and empty the list that getFeatureInitCallbacks picks.
   */
  public final List<FeatureStatusListener> pushInitCallbacks = new ArrayList<>();

  public final List<FeatureStatusListener> scheduledInitCallbacks = new ArrayList<>();

  public final List<FeatureStatusListener> appWidgetInitCallbacks = new ArrayList<>();

  public final List<FeatureStatusListener> homeScreenNewsInitCallbacks = new ArrayList<>();

  public final List<FeatureStatusListener> hotKeyWordsInitCallbacks = new ArrayList<>();

  public final List<FeatureStatusListener> reEngagedNotificationCallbacks = new ArrayList<>();

  public final List<FeatureStatusListener> destinationNotificationCallbacks = new ArrayList<>();

  /**
   * This flag and the six below mark one feature each. A flag is set true just before its
   * manager's start call and reset by initEnded. When all seven are false after a completion,
   * externalCallbacks is cleared.
   */
  public boolean isScheduledInitInProgress = false;

  public boolean isPushInitInProgress = false;

  public boolean isWidgetInitInProgress = false;

  public boolean isHomeScreenNewsInitInProgress = false;

  public boolean isHotKeyWordsInitIntProgress = false;

  public boolean isReEngagedNotificationInitProgress = false;

  public boolean isDestinationNotificationInitProgress = false;

  /**
   * Supplies every feature manager and the platform hook. It must be set through setCoreProvider
   * before init, because initInternal and every init method dereference it without a check.
   */
  @Nullable
  public ManagerProvider coreProvider;

  /**
   * This field and the six manager fields below are filled when the matching feature starts. The
   * static getters expose a manager only once its isInitialized returns true.
   */
  @Nullable
  public LifecycleFeature scheduledNotificationsManager;

  @Nullable
  public PushHandler pushNotificationsManager;

  @Nullable
  public SetupFeature widgetManager;

  @Nullable
  public SchedulableFeature homeScreenNewsManager;

  @Nullable
  public CoreInitializer hotKeywordsManager;

  @Nullable
  public SdkFeature reEngagedNotificationManager;

  @Nullable
  public SdkFeature destinationNotificationManager;

  /**
   * Stored by initInternal. Its getActiveFeatures drives both initFeatures and isFeatureActivated.
   */
  @Nullable
  public SdkPublisherInfo sdkPlusPublisherInfo;

  /**
   * Must be set through setSdkPlusCore before init, because initInternal calls initialize on it
   * directly.
   */
  @Nullable
  public SdkPlusCore sdkPlusCore;

  /**
   * The outer null check skips locking once the instance exists. The inner check, made under the
   * class lock, stops two threads that both saw null from each creating an instance.
   */
  public static TaboolaSdkPlus getInstanceInternal() {
    if (singleton == null) {
      synchronized (TaboolaSdkPlus.class) {
        if (singleton == null) {
          singleton = new TaboolaSdkPlus();
        }
      }
    }
    return singleton;
  }

  /**
   * Being static synchronized, concurrent init calls run one at a time. Each call adds its
   * listener and calls initialize on the core again.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static synchronized void init(@NonNull SdkPublisherInfo sdkPublisherInfo, @Nullable FeatureInitListener callback) {
    getInstanceInternal().initInternal(sdkPublisherInfo, callback);
  }

  /**
   * Brings the widget's enabled state in line with the core's widget config before any feature
   * starts, so the APP_WIDGET start sees the synced state.
   */
  private void enableWidgetIfNeeded(@NonNull SdkPlusCore sdkPlusCore) {
    WidgetSwitch enableLogic = new WidgetSwitch();
    WidgetStateNotifier stateNotifier = new WidgetStateNotifier(sdkPlusCore);

    // There are three outcomes. With no config, the widget is disabled without any notice. With a
    // config that fails validation, it is disabled and reported as unconfigured. With a valid
    // config, its enabled flag decides.
    final JsonElement widgetConfigJson = sdkPlusCore.getSdkConfig().getWidgetConfig();
    if (widgetConfigJson != null) {
      WidgetConfigParser widgetConfigParser = new WidgetConfigParser();
      if (widgetConfigParser.validate(widgetConfigJson)) {
        WidgetConfig widgetConfig = widgetConfigParser.parseConfig(widgetConfigJson, WidgetConfig.class);

        // A document that passes validation but still parses to null falls back to a default
        // WidgetConfig, whose enabled flag then decides.
        if (widgetConfig == null) {
          widgetConfig = new WidgetConfig();
        }

        boolean widgetIsEnabled = widgetConfig.isAppWidgetFeatureEnabled();
        Boolean savedState = sdkPlusCore.getOptInStatus();
        // savedState may be null, and Objects.equals(null, true) is false, so a first run with no
        // stored state always counts as a transition. Example: saved true with config true gives
        // no transition, so enableWidget runs but notifyEnabled does not.
        boolean stateIsTransitioned = !Objects.equals(savedState, widgetIsEnabled);
        // The new state is stored before the widget is switched, so the next run compares against
        // this value whichever branch follows.
        sdkPlusCore.setOptInStatus(widgetIsEnabled);

        if (widgetIsEnabled) {
          enableLogic.enableWidget(sdkPlusCore.getContext());
          if (stateIsTransitioned) {
            stateNotifier.notifyEnabled();
          }
        } else {
          enableLogic.disableWidget(sdkPlusCore.getContext());
          if (stateIsTransitioned) {
            stateNotifier.notifyDisabled();
          }
        }
      } else {
        enableLogic.disableWidget(sdkPlusCore.getContext());
        // This notice is sent every time validation fails, with no transition check, unlike the
        // enabled and disabled notices.
        stateNotifier.notifyUnconfigured();
      }
    } else {
      // widget config not found - leave the widget disabled
      enableLogic.disableWidget(sdkPlusCore.getContext());
    }
  }

  /**
   * Runs on the main executor through the listener built in initFeatures. The order is: this
   * feature's waiting subscribers, then the init listeners, then the flag reset, then the all-idle
   * check.
   */
  @MainThread
  private void onFeatureInitSuccessful(@NonNull PlusFeature plusFeature) {

    List<FeatureStatusListener> internalFeatureCallbacks;
    if ((internalFeatureCallbacks = getFeatureInitCallbacks(plusFeature)) != null) {
      for (FeatureStatusListener callback : internalFeatureCallbacks) {
        callback.onFeatureActivated(plusFeature);
      }
      // Emptying the list means each waiting subscriber hears once. Later subscribers find the
      // manager initialized and are answered directly.
      internalFeatureCallbacks.clear();
    }

    for (FeatureInitListener externalCallback : externalCallbacks) {
      externalCallback.onFeatureInitSuccessful(this, plusFeature);
    }

    initEnded(plusFeature);

    // Example: with scheduled and push notifications both active, the first completion leaves the
    // push flag set, so the init listeners stay registered. The second completion clears all flags
    // and then the listeners, so they hear both outcomes.
    if (!isScheduledInitInProgress && !isPushInitInProgress && !isWidgetInitInProgress
        && !isHomeScreenNewsInitInProgress && !isHotKeyWordsInitIntProgress
        && !isReEngagedNotificationInitProgress && !isDestinationNotificationInitProgress) {
      externalCallbacks.clear();
    }
  }

  /**
   * Handles failures with the same order of steps as onFeatureInitSuccessful: waiting subscribers,
   * init listeners, flag reset, then the same all-idle clearing of init listeners.
   */
  @MainThread
  private void onFeatureInitFailed(@NonNull final PlusFeature failedFeature, @NonNull Exception exception) {

    List<FeatureStatusListener> internalFeatureCallbacks;
    if ((internalFeatureCallbacks = getFeatureInitCallbacks(failedFeature)) != null) {
      for (FeatureStatusListener callback : internalFeatureCallbacks) {
        callback.onFeatureFailed(failedFeature, exception);
      }
      internalFeatureCallbacks.clear();
    }

    for (FeatureInitListener externalCallback : externalCallbacks) {
      externalCallback.onFeatureInitFailed(failedFeature, exception);
    }

    initEnded(failedFeature);
    if (!isScheduledInitInProgress && !isPushInitInProgress && !isWidgetInitInProgress
        && !isHomeScreenNewsInitInProgress && !isHotKeyWordsInitIntProgress
        && !isReEngagedNotificationInitProgress && !isDestinationNotificationInitProgress) {
      externalCallbacks.clear();
    }
  }

  /** The feature's start has ended, with success or failure. */
  private void initEnded(@NonNull PlusFeature plusFeature) {
    // Only the in-progress flag changes here. A constant with no case leaves every flag as it was.
    switch (plusFeature) {
      case SCHEDULED_NOTIFICATIONS:
        isScheduledInitInProgress = false;
        break;
      case PUSH_NOTIFICATIONS:
        isPushInitInProgress = false;
        break;
      case APP_WIDGET:
        isWidgetInitInProgress = false;
        break;
      case HOME_SCREEN_NEWS:
        isHomeScreenNewsInitInProgress = false;
        break;
      case HOT_KEYWORDS:
        isHotKeyWordsInitIntProgress = false;
        break;
      case RE_ENGAGED_NOTIFICATION:
        isReEngagedNotificationInitProgress = false;
        break;
      case DESTINATION_NOTIFICATION:
        isDestinationNotificationInitProgress = false;
        break;
    }
  }

  /**
   * The main executor is captured first, because subscribeForSdkPlusCoreInit and all later outcome
   * posts use it. The waiting core subscribers are then served and emptied.
   */
  private void onCoreInitialized(@NonNull final SdkPlusCore sdkPlusCore) {
    mainThreadExecutor = sdkPlusCore.getThreadExecutors().getMainExecutor();
    for (SdkPlusCoreCallback sdkPlusCoreCallback : coreInitCallbacks) {
      sdkPlusCoreCallback.onSdkPlusCore(sdkPlusCore);
    }
    coreInitCallbacks.clear();
  }

  /**
   * Requires coreProvider and sdkPlusCore to be set beforehand. The init listener is registered
   * before initialize is called, so it is in place whichever callback arrives.
   */
  private void initInternal(@NonNull final SdkPublisherInfo sdkPublisherInfo, @Nullable final FeatureInitListener callback) {
    sdkPlusPublisherInfo = sdkPublisherInfo;

    if (callback != null) {
      externalCallbacks.add(callback);
    }

    sdkPlusCore.initialize(sdkPublisherInfo, coreProvider.getPlatformHook(), new CoreCallback() {
      @Override
      public void onCoreReady(@NonNull final SdkPlusCore sdkPlusCore) {
        enableWidgetIfNeeded(sdkPlusCore);

        // Must come before initFeatures, because feature outcomes are posted through
        // mainThreadExecutor, which is assigned only here.
        onCoreInitialized(sdkPlusCore);

        initFeatures();
      }

      @Override
      public void onError(Throwable error) {
        Logger.error(TAG, "onCoreInitFailed: " + error.toString(), error);
        for (SdkPlusCoreCallback sdkPlusCoreCallback : coreInitCallbacks) {
          sdkPlusCoreCallback.onError(error);
        }
        coreInitCallbacks.clear();

        // Each active feature is reported as failed to each init listener, carrying the core's
        // error. Example: three active features and two listeners give six onFeatureInitFailed
        // calls. The per-feature waiting lists are not touched here.
        for (PlusFeature plusFeature : sdkPublisherInfo.getActiveFeatures()) {
          for (FeatureInitListener initListener : externalCallbacks) {
            initListener.onFeatureInitFailed(plusFeature, error);
          }
        }
        externalCallbacks.clear();
      }
    });
  }

  /**
   * Starts the features in the order of the active-features array. A constant with no case below
   * is skipped, and its flag is never set.
   */
  private void initFeatures() {
    for (final PlusFeature plusFeature : sdkPlusPublisherInfo.getActiveFeatures()) {
      // A fresh listener is made for each feature. Both of its callbacks post to the main
      // executor, so outcome handling, the shared lists and the flags are all driven from there
      // rather than from the manager's thread.
      FeatureStatusListener initListener = new FeatureStatusListener() {
        @Override
        public void onFeatureActivated(@NonNull final PlusFeature plusFeature) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              onFeatureInitSuccessful(plusFeature);
            }
          });
        }

        @Override
        public void onFeatureFailed(@NonNull final PlusFeature failedFeature, @NonNull final Exception e) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              Logger.error(TAG, "onFeatureInitFailed " + failedFeature.name() + ",  ", e);
              onFeatureInitFailed(failedFeature, e);
            }
          });
        }
      };

      switch (plusFeature) {
        case SCHEDULED_NOTIFICATIONS:
          initScheduledNotifications(initListener);
          break;
        case PUSH_NOTIFICATIONS:
          initPushNotifications(initListener);
          break;
        case APP_WIDGET:
          initAppWidget(initListener);
          break;
        case HOME_SCREEN_NEWS:
          initHomeScreenNews(initListener);
          break;
        case HOT_KEYWORDS:
          initHotKeyWordsFeature(initListener);
          break;
        case RE_ENGAGED_NOTIFICATION:
          initReEngagedNotificationFeature(initListener);
          break;
        case DESTINATION_NOTIFICATION:
          initDestinationNotificationFeature(initListener);
          break;
      }
    }

  }

  /**
   * The manager is fetched and stored first. Connectivity is checked before the flag is set, so an
   * offline start is reported as failed through the listener without ever counting as in progress.
   */
  private void initPushNotifications(@NonNull FeatureStatusListener listener) {
    pushNotificationsManager = coreProvider.getPushNotificationManager();

    if (!sdkPlusCore.getSdkState().isConnected()) {
      listener.onFeatureFailed(PlusFeature.PUSH_NOTIFICATIONS, new NetworkErrorException("No internet connection"));
      return;
    }

    isPushInitInProgress = true;
    // Unlike the other features, push notifications receive the publisher name instead of the
    // notification properties.
    pushNotificationsManager.initPushNotifications(sdkPlusCore, sdkPlusPublisherInfo.getPublisherName(), listener);
  }

  private void initScheduledNotifications(@NonNull FeatureStatusListener listener) {
    scheduledNotificationsManager = coreProvider.getScheduledNotificationManager();
    isScheduledInitInProgress = true;
    scheduledNotificationsManager.initWithParams(sdkPlusCore, sdkPlusPublisherInfo.getNotificationProperties(), listener);
  }

  private void initAppWidget(@NonNull FeatureStatusListener callback) {
    widgetManager = coreProvider.getWidgetManager();
    isWidgetInitInProgress = true;
    widgetManager.setupWithParams(sdkPlusCore, sdkPlusPublisherInfo.getNotificationProperties(), callback);
    // Icon and title are applied only if the manager reports initialized as soon as
    // setupWithParams returns.
    if (widgetManager.isInitialized()) {
      widgetManager.setIconId(sdkPlusPublisherInfo.getPriority());
      widgetManager.setTitle(sdkPlusPublisherInfo.getExtraData());
    }
  }

  /**
   * Uses the same pattern as the other starters: store the provider's manager, mark the feature in
   * progress, then start it with the core and the listener.
   */
  private void initHomeScreenNews(@NonNull FeatureStatusListener callback) {
    homeScreenNewsManager = coreProvider.getHomeScreenNews();
    isHomeScreenNewsInitInProgress = true;
    homeScreenNewsManager.init(sdkPlusCore, callback);
  }

  private void initHotKeyWordsFeature(@NonNull FeatureStatusListener callback) {
    hotKeywordsManager = coreProvider.getHotKeywordsManager();
    isHotKeyWordsInitIntProgress = true;
    hotKeywordsManager.initCore(sdkPlusCore, callback);
  }

  /**
   * The re-engaged and destination features share the SdkFeature type and the initFeature call,
   * but keep separate fields, flags and waiting lists.
   */
  private void initReEngagedNotificationFeature(@NonNull FeatureStatusListener callback) {
    reEngagedNotificationManager = coreProvider.getReEngagedManager();
    isReEngagedNotificationInitProgress = true;
    reEngagedNotificationManager.initFeature(sdkPlusCore, callback);
  }

  private void initDestinationNotificationFeature(@NonNull FeatureStatusListener callback) {
    destinationNotificationManager = coreProvider.getDestinationNotificationManager();
    isDestinationNotificationInitProgress = true;
    destinationNotificationManager.initFeature(sdkPlusCore, callback);
  }

  // START GETTERS
  @Nullable
  public static ConfigBuilder getScheduledNotificationManager() {
    // Synchronous getters like this one return the stored manager only when it exists and reports
    // isInitialized. Before that, or when the feature was never started, they return null; a
    // caller that wants to wait should use the matching Async getter.
    LifecycleFeature notificationsManager = getInstanceInternal().scheduledNotificationsManager;
    if (notificationsManager != null && notificationsManager.isInitialized()) {
      return notificationsManager;
    }
    return null;
  }

  @Nullable
  public static PushHandler2 getPushNotificationManager() {
    PushHandler notificationsManager = getInstanceInternal().pushNotificationsManager;
    if (notificationsManager != null && notificationsManager.isInitialized()) {
      return notificationsManager;
    }
    return null;
  }

  /**
   * Async getters register through subscribeForFeatureInit. An initialized manager is reported on
   * the main executor at once; otherwise the listener waits in the feature's list until that
   * feature's start finishes. A listener for a feature missing from getActiveFeatures stays
   * queued, since only that feature's own completion drains its list.
   */
  public static void getWidgetManagerAsync(@NonNull final WidgetManagerCallback callback) {
    getInstanceInternal().subscribeForFeatureInit(PlusFeature.APP_WIDGET, new FeatureStatusListener() {
      @Override
      public void onFeatureActivated(@NonNull PlusFeature feature) {
        // The field is read when the outcome is delivered, not when the caller subscribes, because
        // it is filled only when initAppWidget runs.
        SetupFeature manager = getInstanceInternal().widgetManager;
        if (manager != null) {
          callback.onWidgetManager(manager);
        } else {
          callback.onError(new Throwable("Failed to get Widget Manager"));
        }
      }

      @Override
      public void onFeatureFailed(@NonNull PlusFeature feature, @NonNull Exception reason) {
        callback.onError(reason);
      }
    });
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void getScheduledNotificationManagerAsync(@NonNull final ScheduledNotificationCallback callback) {
    getInstanceInternal().subscribeForFeatureInit(PlusFeature.SCHEDULED_NOTIFICATIONS, new FeatureStatusListener() {
      @Override
      public void onFeatureActivated(@NonNull PlusFeature feature) {
        LifecycleFeature manager = getInstanceInternal().scheduledNotificationsManager;
        callback.onScheduledNotificationManager(manager);
      }

      @Override
      public void onFeatureFailed(@NonNull PlusFeature feature, @NonNull Exception reason) {
        callback.onError(reason);
      }
    });
  }

  public static void getPushNotificationManagerAsync(@NonNull final PushNotificationCallback callback) {
    getInstanceInternal().subscribeForFeatureInit(PlusFeature.PUSH_NOTIFICATIONS, new FeatureStatusListener() {
      @Override
      public void onFeatureActivated(@NonNull PlusFeature feature) {
        PushHandler manager = getInstanceInternal().pushNotificationsManager;
        if (manager != null) {
          callback.onPushNotificationManager(manager);
        } else {
          callback.onError(new Throwable("Fail to get Push manager"));
        }
      }

      @Override
      public void onFeatureFailed(@NonNull PlusFeature feature, @NonNull Exception reason) {
        callback.onError(reason);
      }
    });
  }


  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void getSdkPlusCoreAsync(@NonNull final SdkPlusCoreCallback callback) {
    // Uses the same immediate-or-queue rule for the core. If the core is already initialized, the
    // reply is posted on the main executor; otherwise the callback waits in coreInitCallbacks
    // until onCoreReady or onError.
    getInstanceInternal().subscribeForSdkPlusCoreInit(callback);
  }

  private void subscribeForSdkPlusCoreInit(@NonNull final SdkPlusCoreCallback callback) {
    // The immediate branch posts through mainThreadExecutor, which is assigned in
    // onCoreInitialized.
    if (sdkPlusCore != null && sdkPlusCore.isInitialized()) {
      mainThreadExecutor.execute(new Runnable() {
        @Override
        public void run() {
          callback.onSdkPlusCore(sdkPlusCore);
        }
      });
    } else {
      coreInitCallbacks.add(callback);
    }
  }

  private void subscribeForFeatureInit(@NonNull final PlusFeature feature,
                                       @NonNull final FeatureStatusListener listener) {
    // Every case has the same shape. An initialized manager gets an immediately posted activation.
    // Anything else, whether a null manager or a start that is still running or has failed, adds
    // the listener to that feature's list.
    switch (feature) {
      case SCHEDULED_NOTIFICATIONS:
        if (scheduledNotificationsManager != null && scheduledNotificationsManager.isInitialized()) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              listener.onFeatureActivated(PlusFeature.SCHEDULED_NOTIFICATIONS);
            }
          });
        } else {
          scheduledInitCallbacks.add(listener);
        }
        break;
      case PUSH_NOTIFICATIONS:
        if (pushNotificationsManager != null && pushNotificationsManager.isInitialized()) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              listener.onFeatureActivated(PlusFeature.PUSH_NOTIFICATIONS);
            }
          });
        } else {
          pushInitCallbacks.add(listener);
        }
        break;
      case APP_WIDGET:
        if (widgetManager != null && widgetManager.isInitialized()) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              listener.onFeatureActivated(PlusFeature.APP_WIDGET);
            }
          });
        } else {
          appWidgetInitCallbacks.add(listener);
        }
        break;

      case HOME_SCREEN_NEWS:
        if (homeScreenNewsManager != null && homeScreenNewsManager.isInitialized()) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              listener.onFeatureActivated(PlusFeature.HOME_SCREEN_NEWS);
            }
          });
        } else {
          homeScreenNewsInitCallbacks.add(listener);
        }
        break;
      case HOT_KEYWORDS:
        if (hotKeywordsManager != null && hotKeywordsManager.isInitialized()) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              listener.onFeatureActivated(PlusFeature.HOT_KEYWORDS);
            }
          });
        } else {
          hotKeyWordsInitCallbacks.add(listener);
        }
        break;
      case RE_ENGAGED_NOTIFICATION:
        if (reEngagedNotificationManager != null && reEngagedNotificationManager.isInitialized()) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              listener.onFeatureActivated(PlusFeature.RE_ENGAGED_NOTIFICATION);
            }
          });
        } else {
          reEngagedNotificationCallbacks.add(listener);
        }
        break;
      case DESTINATION_NOTIFICATION:
        if (destinationNotificationManager != null && destinationNotificationManager.isInitialized()) {
          mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
              listener.onFeatureActivated(PlusFeature.DESTINATION_NOTIFICATION);
            }
          });
        } else {
          destinationNotificationCallbacks.add(listener);
        }
        break;
    }
  }

  /**
   * Maps a feature to its waiting list. It returns null only for a null feature or a constant with
   * no case, and then the completion handlers skip the subscriber step.
   */
  @Nullable
  private List<FeatureStatusListener> getFeatureInitCallbacks(@Nullable PlusFeature plusFeature) {
    if (plusFeature != null) {
      switch (plusFeature) {
        case SCHEDULED_NOTIFICATIONS:
          return scheduledInitCallbacks;
        case PUSH_NOTIFICATIONS:
          return pushInitCallbacks;
        case APP_WIDGET:
          return appWidgetInitCallbacks;
        case HOT_KEYWORDS:
          return hotKeyWordsInitCallbacks;
        case HOME_SCREEN_NEWS:
          return homeScreenNewsInitCallbacks;
        case RE_ENGAGED_NOTIFICATION:
          return reEngagedNotificationCallbacks;
        case DESTINATION_NOTIFICATION:
          return destinationNotificationCallbacks;
      }
    }
    return null;
  }

  @Nullable
  public static BaseCoreFeature getHotKeywordsManager() {
    CoreInitializer hotKeywordsManager = getInstanceInternal().hotKeywordsManager;
    if (hotKeywordsManager != null && hotKeywordsManager.isInitialized()) {
      return hotKeywordsManager;
    }
    return null;
  }

  /**
   * The hot keywords manager is delivered through the ReEngagedCallback type's onReEngagedManager
   * method.
   */
  public static void getHotKeywordsManagerAsync(@NonNull final ReEngagedCallback callback) {
    getInstanceInternal().subscribeForFeatureInit(PlusFeature.HOT_KEYWORDS, new FeatureStatusListener() {
      @Override
      public void onFeatureActivated(@NonNull PlusFeature feature) {
        CoreInitializer manager = getInstanceInternal().hotKeywordsManager;
        if (manager != null) {
          callback.onReEngagedManager(manager);
        } else {
          callback.onError(new Throwable("Failed to get HotKeywords Manager"));
        }
      }

      @Override
      public void onFeatureFailed(@NonNull PlusFeature feature, @NonNull Exception reason) {
        callback.onError(reason);
      }
    });
  }

  @Nullable
  public static HomeScreenFeature getHomeScreenNewsManager() {
    HomeScreenFeature homeScreenNewsManager = getInstanceInternal().homeScreenNewsManager;
    if (homeScreenNewsManager != null && homeScreenNewsManager.isInitialized()) {
      return homeScreenNewsManager;
    }
    return null;
  }

  public static void getHomeScreenNewsManagerAsync(@NonNull final HomeScreenNewsCallback callback) {
    getInstanceInternal().subscribeForFeatureInit(PlusFeature.HOME_SCREEN_NEWS, new FeatureStatusListener() {
      @Override
      public void onFeatureActivated(@NonNull PlusFeature feature) {
        SchedulableFeature manager = getInstanceInternal().homeScreenNewsManager;
        if (manager != null) {
          callback.onHomeScreenNewsManager(manager);
        } else {
          callback.onError(new Throwable("Failed to get HomeScreenNews Manager"));
        }
      }

      @Override
      public void onFeatureFailed(@NonNull PlusFeature feature, @NonNull Exception reason) {
        callback.onError(reason);
      }
    });
  }

  @Nullable
  public static BaseAction getReEngagedNotificationManager() {
    SdkFeature reEngagedNotificationManager = getInstanceInternal().reEngagedNotificationManager;
    if (reEngagedNotificationManager != null && reEngagedNotificationManager.isInitialized()) {
      return reEngagedNotificationManager;
    }
    return null;
  }

  public static void getReEngagedNotificationManagerAsync(@NonNull final NotificationManagerCallback callback) {
    getInstanceInternal().subscribeForFeatureInit(PlusFeature.RE_ENGAGED_NOTIFICATION, new FeatureStatusListener() {
      @Override
      public void onFeatureActivated(@NonNull PlusFeature feature) {
        SdkFeature manager = getInstanceInternal().reEngagedNotificationManager;
        if (manager != null) {
          callback.onNotificationManager(manager);
        } else {
          callback.onError(new Throwable("Failed to get ReEngagedNotification manager"));
        }
      }

      @Override
      public void onFeatureFailed(@NonNull PlusFeature feature, @NonNull Exception reason) {
        callback.onError(reason);
      }
    });
  }

  @Nullable
  public static BaseAction getDestinationNotificationManager() {
    SdkFeature destinationNotificationManager = getInstanceInternal().destinationNotificationManager;
    if (destinationNotificationManager != null && destinationNotificationManager.isInitialized()) {
      return destinationNotificationManager;
    }
    return null;
  }

  public static void getDestinationNotificationManagerAsync(@NonNull final NotificationManagerCallback callback) {
    getInstanceInternal().subscribeForFeatureInit(PlusFeature.DESTINATION_NOTIFICATION, new FeatureStatusListener() {
      @Override
      public void onFeatureActivated(@NonNull PlusFeature feature) {
        SdkFeature manager = getInstanceInternal().destinationNotificationManager;
        if (manager != null) {
          callback.onNotificationManager(manager);
        } else {
          callback.onError(new Throwable("Failed to get DestinationNotification manager"));
        }
      }

      @Override
      public void onFeatureFailed(@NonNull PlusFeature feature, @NonNull Exception reason) {
        callback.onError(reason);
      }
    });
  }
  // END GETTERS

  public static boolean isFeatureActivated(@NonNull final PlusFeature feature) {
    // Tells whether the feature was requested in the publisher info, not whether its start
    // succeeded. Before init, or when getActiveFeatures returns null, the answer is false.
    PlusFeature[] features = null;
    SdkPublisherInfo sdkPlusPublisherInfo = getInstanceInternal().sdkPlusPublisherInfo;
    if (sdkPlusPublisherInfo != null) {
      features = sdkPlusPublisherInfo.getActiveFeatures();
    }

    if (features == null) {
      return false;
    }

    boolean result = Arrays.asList(features).contains(feature);
    String message = "isFeatureActivated: " + feature + " is activated during sdk+ init: " + result;
    return result;
  }

  /**
   * Must be called before init. Setting it later affects only starts that happen afterwards;
   * managers already stored in the fields stay in place.
   */
  public static void setCoreProvider(ManagerProvider coreManager) {
    getInstanceInternal().coreProvider = coreManager;
  }

  /**
   * Must be called before init, because initInternal calls initialize on this object. Its
   * isInitialized result also decides whether subscribeForSdkPlusCoreInit replies immediately or
   * queues the callback.
   */
  public static void setSdkPlusCore(SdkPlusCore sdkPlusCore) {
    getInstanceInternal().sdkPlusCore = sdkPlusCore;
  }

  /**
   * Returns whatever setCoreProvider last stored, which is null until it has been called.
   */
  public static ManagerProvider getCoreProvider() {
    return getInstanceInternal().coreProvider;
  }
}
