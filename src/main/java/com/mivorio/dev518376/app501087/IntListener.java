/*
 * Callback interface with a single method that receives the picked position.
 */
package com.mivorio.dev518376.app501087;

/**
 * Told which position the user picked.
 */
public interface IntListener {
    void onPageSelected(int position);
}
