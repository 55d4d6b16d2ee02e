/*
 * Gives empty bodies for all four FragmentLifecycle callbacks, so subclasses override only the
 * stages they need and ignore the others.
 */
package com.elrolix.peoplesafety.Tools.guide.lifecycle;

/**
 * Fragment 生命周期适配器
 */
public abstract class FragmentLifecycleAdapter implements FragmentLifecycle {

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroyView() {

    }
}
