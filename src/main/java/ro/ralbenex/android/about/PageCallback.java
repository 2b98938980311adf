/*
 * Holds a SingleLogFragment so that PageScrollView, which casts its SettingsMarker to this type,
 * can call pageUp and pageDown.
 */
package ro.ralbenex.android.about;

import java.lang.ref.WeakReference;

class PageCallback implements SettingsMarker {

  WeakReference fragmentRef;
  final SingleLogFragment fragment;

  public PageCallback(SingleLogFragment fragment) {
    this.fragmentRef = new WeakReference(fragment);
    this.fragment = (SingleLogFragment) fragmentRef.get();
  }
}
