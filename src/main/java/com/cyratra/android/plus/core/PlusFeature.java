/*
 * Seven feature identifiers, one per feature section of the SDK config.
 */
package com.cyratra.android.plus.core;

public enum PlusFeature {

  SCHEDULED_NOTIFICATIONS,
  PUSH_NOTIFICATIONS,
  APP_WIDGET,
  HOME_SCREEN_NEWS,
  HOT_KEYWORDS,
  RE_ENGAGED_NOTIFICATION,
  DESTINATION_NOTIFICATION,

}
