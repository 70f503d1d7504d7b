package com.draviria.joyride.cache;

public interface ICacheResponseListener<T> {
    void onCacheLoaded(T t);
}
