// Stand-in for the lightnetwork library's @TrackHeader (library not served): names a response
// header to keep under a tracking group.
package com.cyratra.lightnetwork.dynamic_url.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackHeader {
    String group();

    String headerReadKey();
}
