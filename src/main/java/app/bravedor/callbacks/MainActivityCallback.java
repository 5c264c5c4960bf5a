/*
 * Lets a MainActivity answer a back press by wrapping it as a Kotlin Function1 that receives the
 * OnBackPressedCallback. Each invocation checks three cases in a fixed order and acts on only one
 * of them.
 */
package app.bravedor.callbacks;

import androidx.activity.OnBackPressedCallback;

import com.zenbetro.bravedor.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainActivityCallback implements Function1<OnBackPressedCallback, Unit> {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    // Back closes the settings screen, returns to the media shown before next/previous, then leaves
    @Override
    public final Unit invoke(OnBackPressedCallback callback) {
        if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
            activity.getFragmentManager().popBackStack();
        } else if (!activity.uriHistory.isEmpty()) {
            // removeLast takes the newest entry, so each press steps one URI further back; the
            // isEmpty check keeps it from running on an empty history.
            activity.loadUri(activity.uriHistory.removeLast());
        } else {
            activity.finish();
        }
        // Function1 must return something; Unit.INSTANCE is Kotlin's no-value result.
        return Unit.INSTANCE;
    }
}
