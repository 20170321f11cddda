/*
 * Fetches a Twitter video's quality variants from a remote API. Each variant with a positive
 * bitrate becomes a copy of the given VideoInfo with its own URL and title. The list is cached per
 * video id and posted on AppBus with code 771. load answers from the cache when it can; otherwise
 * it blocks on an HTTP call, reads the variants of the first media entry, and hands them to
 * publishVariants.
 */
package app.video.twitter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.js.sniffer.twitter.TwitterQualityInfo;

import okhttp3.Response;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterVideoLoader {
    public static ConcurrentHashMap<String, ArrayList<VideoInfo>> variantCache;

    public static void load(Context context, final VideoInfo video) {
        if (variantCache == null) {
            variantCache = new ConcurrentHashMap<>();
        }
        ArrayList<VideoInfo> cache = variantCache.get(video.getId());
        // A cache hit posts the same list object again without any network call.
        if (cache != null) {
            AppBus.getInstance().post(
                    new BusEvent(771, cache));
            return;
        }
        try {
            // Sends the video id and the device's Android ID as the id and token query parameters.
            String url = String.format("https://api.clipservice.example/v1/video/twitter?id=%s&token=%s", video.getId(),
                    PhoneInfo.getAndroidID(context));
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            Request request = builder.build();
            // execute() is synchronous, so this call blocks the calling thread until the response
            // arrives.
            Response resp = HttpRequest.getInstance().getOkHttpClient().newCall(request).execute();
            if (resp.isSuccessful()) {
                JSONObject json = JSON.parseObject(resp.body().string());
                // A missing key yields null here, so the next lookup throws; the catch below
                // absorbs that and nothing is posted.
                JSONArray mediaArray = json.getJSONObject("extended_entities").getJSONArray("media");
                int count = mediaArray.size();
                // Only the first media entry is used, even if the response holds several.
                if (count > 0) {
                    JSONObject media = (JSONObject) mediaArray.get(0);
                    JSONArray variantArray = media.getJSONObject("video_info").getJSONArray("variants");
                    List<TwitterQualityInfo> list = JSON.parseArray(variantArray.toString(), TwitterQualityInfo.class);
                    publishVariants(video, list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void publishVariants(VideoInfo video, List<TwitterQualityInfo> array) {
        if (array != null) {
            // Sorts the caller's list in place, using TwitterQualityInfo's own ordering, so the
            // variants are posted in that order.
            Collections.sort(array);
            int size = array.size();
            ArrayList<VideoInfo> variants = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                TwitterQualityInfo qualityInfo = array.get(i);
                VideoInfo variant = new VideoInfo(video);
                // Entries with a bitrate of 0 or less are dropped entirely, not just left
                // untitled.
                if (qualityInfo.getBitrate() > 0) {
                    variant.setUrl(qualityInfo.getUrl());
                    variants.add(variant);
                    if (TextUtils.isEmpty(variant.getTitle())) {
                        String fileName = URLUtils.guessFileName(variant.getUrl(), "", qualityInfo.getContent_type());
                        // Cuts at the first dot, so "clip.mp4" becomes "clip" and "a.b.mp4"
                        // becomes "a".
                        int separateIndex = fileName.indexOf('.');
                        if (separateIndex >= 0) {
                            fileName = fileName.substring(0, separateIndex);
                        }
                        variant.setTitle(fileName);
                    }
                }
            }
            // When no variant survives, nothing is cached or posted, so a later load fetches
            // again.
            if (variants.size() > 0) {
                variantCache.put(video.getId(), variants);
                AppBus.getInstance().post(
                        new BusEvent(771, variants));
            }
        }
    }
}
