// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a value that campaign conditions compare.
package com.moengage.datatype;

public interface MOEDataType<T> {
    T getValue();

    T cast();
}
