// Stand-in for DDComponent componentlib (com.luojilab.ddcomponent:componentlib): a component's application hooks.
package com.luojilab.component.componentlib.applicationlike;

public interface IApplicationLike {
    void onCreate();

    void onStop();
}
