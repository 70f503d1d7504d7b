/*
 * Holds one MetaSettings and one MetaFetcher, both created with each holder.
 */
package inapp.meta.task;

public class MetaHolder {
    public MetaSettings responseParser = new MetaSettings();
    public MetaFetcher apiManager = new MetaFetcher();
}
