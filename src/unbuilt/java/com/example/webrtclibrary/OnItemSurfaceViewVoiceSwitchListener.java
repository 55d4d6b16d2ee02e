/*
 * Callbacks for a per-user video view changing size, being clicked or being long-clicked.
 */
package com.example.webrtclibrary;

public interface OnItemSurfaceViewVoiceSwitchListener {

     void itemSurfaceViewIsChanged(boolean isFullScreen,String userId);
     void itemSurfaceViewOnClick(String userId);
     void itemSurfaceViewOnLongClick(String userId,String externPutGts);
}
