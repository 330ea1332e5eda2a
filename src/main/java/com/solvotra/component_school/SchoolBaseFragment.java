package com.solvotra.component_school;

import com.lordenor.qwapp.base._BaseFragment;

/**
 * Base of the course screens: the app's fragment base (loading and error overlays, progress
 * dialog, image and navigation helpers, subscriptions, finish), with the layout hook made
 * mandatory so every school screen names its own layout.
 */
public abstract class SchoolBaseFragment extends _BaseFragment {

    /**
     * Redeclared abstract so a subclass that leaves out its layout fails to compile.
     */
    @Override
    public abstract int getLayoutResId();
}
