/*
 * Callback reporting the position of a clicked item.
 */
package com.evmerio.diyemoji.creator.callbacks;

public interface IMarketAdapter {
    void OnItemClicked(int position);
}
