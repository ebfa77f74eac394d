/*
 * Callbacks for clicking or deleting an item, each given its list position.
 */
package com.evmerio.diyemoji.creator.callbacks;

public interface IAddToWhatsappAdapter {
    void OnItemClicked(int pos);

    void onDeleted(int pos);
}
