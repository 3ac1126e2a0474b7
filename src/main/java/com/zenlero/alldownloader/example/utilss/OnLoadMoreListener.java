/*
 * Declares a single no-argument callback for implementers.
 */
package com.zenlero.alldownloader.example.utilss;

public interface OnLoadMoreListener {
    void onLoadMore();
}
