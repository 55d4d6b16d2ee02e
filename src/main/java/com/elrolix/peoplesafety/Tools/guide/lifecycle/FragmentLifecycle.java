/*
 * Declares four fragment lifecycle callbacks: start, stop, view destruction and destruction.
 */
package com.elrolix.peoplesafety.Tools.guide.lifecycle;

public interface FragmentLifecycle {

    void onDestroy();

    void onStop();

    void onStart();

    void onDestroyView();

}
