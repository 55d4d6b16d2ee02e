// Stand-in for vivo push (not served; the push service is part of vivo phones): the result state of a push action,
// 0 for success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
