package k.p.b.analytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

import k.p.b.model.TrafficSource;

/**
 * Reads a session's traffic source from the utm parameters of a link or of intent extras. Extra
 * parameter names from the config are kept in the source's extras.
 */
public class SourceResolver {

    /** From the activity's launch link, else from its intent extras; null without an intent. */
    public TrafficSource resolveSource(Activity activity, Set<String> extraParams) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            TrafficSource source = resolveSource(uri, extraParams);
            if (!TrafficSource.isEmpty(source)) {
                return source;
            }
        }
        Bundle extras = intent.getExtras();
        return extras != null ? resolveSource(extras, extraParams) : null;
    }

    public TrafficSource resolveSource(Uri uri, Set<String> extraParams) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        TrafficSource source = new TrafficSource();
        source.source = uri.getQueryParameter("utm_source");
        source.medium = uri.getQueryParameter("utm_medium");
        source.campaignName = uri.getQueryParameter("utm_campaign");
        source.campaignId = uri.getQueryParameter("utm_id");
        source.content = uri.getQueryParameter("utm_content");
        source.term = uri.getQueryParameter("utm_term");
        source.sourceUrl = uri.toString();
        if (extraParams != null) {
            for (String name : extraParams) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    source.extras.put(name, value);
                }
            }
        }
        return source;
    }

    public TrafficSource resolveSource(Bundle extras, Set<String> extraParams) {
        if (extras == null) {
            return null;
        }
        TrafficSource source = new TrafficSource();
        source.source = extras.getString("utm_source");
        source.medium = extras.getString("utm_medium");
        source.campaignName = extras.getString("utm_campaign");
        source.campaignId = extras.getString("utm_id");
        source.content = extras.getString("utm_content");
        source.term = extras.getString("utm_term");
        if (extraParams != null) {
            for (String name : extraParams) {
                String value = extras.getString(name);
                if (value != null) {
                    source.extras.put(name, value);
                }
            }
        }
        return source;
    }
}
