/*
 * Injects a ViewModelProvider.Factory and a child FragmentManager into a BaseFragment by assigning
 * its fields directly, so those fields must stay visible to this package.
 */
package tr.com.cylatix.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector {
    private Provider<ViewModelProvider.Factory> factoryProvider;
    private Provider<FragmentManager> childFMProvider;

    /**
     * This is a plain assignment with no null check, and a later injection overwrites an earlier
     * one.
     */
    public static void injectFactory(BaseFragment instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public static void injectChildFM(BaseFragment instance, FragmentManager childFM) {
        instance.childFM = childFM;
    }
}
