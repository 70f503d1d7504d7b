// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's web-page activity that in-app actions open.
package com.moe.pushlibrary.activities;

import android.app.Activity;

public class MoEActivity extends Activity {
}
