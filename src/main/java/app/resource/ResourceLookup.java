package app.resource;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.util.Utils;

/**
 * Class for retrieving various kinds of resources.
 */
public class ResourceLookup {
    /**
     * This is filled from the first context whose call finds it empty. Later calls reuse it even
     * when they pass a different context.
     */
    public static String packageName = "";

    /**
     * Return the resource id for the given resource name and type.
     *
     * @param type         The resource type.
     * @param resourceName resource-identifier-string.
     * @return Resource ID.
     */
    public static int getResId(Context context, ResType type, String resourceName) {
        Resources res = context.getResources();
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        int resId = res.getIdentifier(resourceName, type.toString(), packageName);
        // getIdentifier returns 0 when nothing matches. That result is turned into an exception
        // that names the package, type and resource.
        if (resId <= 0) {
            throw new RuntimeException(Utils.newBuilderString("获取资源ID失败:(packageName=").append(packageName)
                    .append(" type=").append(type)
                    .append(" name=").append(resourceName).toString());
        }
        return resId;
    }

    /**
     * Each constant's name is passed through toString() as the resource type, so the names must
     * match Android's type names exactly.
     */
    public static enum ResType {
        drawable, layout, mipmap, raw
    }
}
